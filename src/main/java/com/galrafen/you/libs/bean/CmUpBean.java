package com.galrafen.you.libs.bean;

import java.io.Serializable;

/**
 * Serializable wrapper around a single notification payload.
 */
public class CmUpBean implements Serializable {

    private NotifyBean notify;

    public NotifyBean getNotify() {
        return notify;
    }

    public void setNotify(NotifyBean notify) {
        this.notify = notify;
    }

    /**
     * NotifyBean does not implement Serializable itself, so serializing a CmUpBean whose notify is
     * non-null throws NotSerializableException.
     */
    public static class NotifyBean {
        int star_count;

        public int getStar_count() {
            return star_count;
        }

        public void setStar_count(int star_count) {
            this.star_count = star_count;
        }
    }
}
