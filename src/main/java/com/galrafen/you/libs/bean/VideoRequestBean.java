/*
 * Holds a video's duration, media type and three keys as a plain value object that only stores
 * what it is given, with a getter and setter for each field.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;

/**
 * Serializable, so an instance can go through Java serialization. The fields have package access,
 * so same-package code can also read and write them directly.
 */
public class VideoRequestBean implements Serializable {
    int  duration;

    public int getDuration() {
        return duration;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getPreview_key() {
        return preview_key;
    }

    public String getPrivate_key() {
        return private_key;
    }

    public String getPublic_key() {
        return public_key;
    }

    String  media_type;
    String private_key;
    String preview_key;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setPreview_key(String preview_key) {
        this.preview_key = preview_key;
    }

    public void setPrivate_key(String private_key) {
        this.private_key = private_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    String public_key;
}
