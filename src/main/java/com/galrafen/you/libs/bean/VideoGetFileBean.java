/*
 * Serializable grouping of three GetFileBean references named private, preview and public; it only
 * stores and returns them, so each stays null until its setter runs, and the getter returns the
 * same reference.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;

public class VideoGetFileBean implements Serializable {
    private GetFileBean private_file;
    private GetFileBean preview_file;
    private GetFileBean public_file;

    public GetFileBean getPreview_file() {
        return preview_file;
    }

    public GetFileBean getPrivate_file() {
        return private_file;
    }

    public GetFileBean getPublic_file() {
        return public_file;
    }

    public void setPreview_file(GetFileBean preview_file) {
        this.preview_file = preview_file;
    }

    public void setPrivate_file(GetFileBean private_file) {
        this.private_file = private_file;
    }

    public void setPublic_file(GetFileBean public_file) {
        this.public_file = public_file;
    }
}
