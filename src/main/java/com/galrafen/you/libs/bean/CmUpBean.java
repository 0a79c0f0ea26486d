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
     * NotifyBean implements Serializable itself, so a CmUpBean whose notify is
     * non-null can be serialized.
     */
    public static class NotifyBean implements Serializable {
        int star_count;

        public int getStar_count() {
            return star_count;
        }

        public void setStar_count(int star_count) {
            this.star_count = star_count;
        }
    }
}
