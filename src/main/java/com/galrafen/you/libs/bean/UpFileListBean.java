/*
 * Groups three UpFileBean entries, named preview, private and public, in one object; each stays
 * null until its setter is called, and each getter hands back the same instance that was set.
 */
package com.galrafen.you.libs.bean;

public class UpFileListBean {
    UpFileBean preview_attrs;
    UpFileBean private_attrs;
    UpFileBean public_attrs;

    public UpFileBean getPreview_attrs() {
        return preview_attrs;
    }

    public UpFileBean getPrivate_attrs() {
        return private_attrs;
    }

    public UpFileBean getPublic_attrs() {
        return public_attrs;
    }

    public void setPreview_attrs(UpFileBean preview_attrs) {
        this.preview_attrs = preview_attrs;
    }

    public void setPrivate_attrs(UpFileBean private_attrs) {
        this.private_attrs = private_attrs;
    }

    public void setPublic_attrs(UpFileBean public_attrs) {
        this.public_attrs = public_attrs;
    }
}
