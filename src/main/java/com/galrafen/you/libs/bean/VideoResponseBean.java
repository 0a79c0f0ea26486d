/*
 * Wraps a single data field; since the class is Serializable, Java serialization with a non-null
 * data also needs VideoGetFileBean to be Serializable.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;

/**
 * The v2/direct_uploads answer for an album or chat item: its "data" holds the direct-upload
 * entries of the private, preview and public files.
 */
public class VideoResponseBean implements Serializable {
    private VideoGetFileBean data;

    public VideoGetFileBean getData() {
        return data;
    }

    public void setData(VideoGetFileBean data) {
        this.data = data;
    }
}
