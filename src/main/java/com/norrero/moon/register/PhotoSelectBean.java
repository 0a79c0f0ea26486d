/*
 * A mutable record for one photo slot; every field starts at Java's default, so a new slot has a
 * null name and url, is not filled, has upload state 0 and is not rejected.
 */
package com.norrero.moon.register;

/**
 * One photo slot: its prompt name, the picked photo (a local path or an http URL), whether it is
 * filled, its upload state (1 uploading, 2 failed, 3 uploaded, else none) and whether the review
 * rejected it.
 */
public class PhotoSelectBean {
    private String name;
    private String url;
    private boolean select;
    /**
     * 0, the default, is none of 1, 2 or 3, so it reads as no upload state until a setter changes
     * it.
     */
    private int uploading;
    private boolean violation;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getUploading() {
        return uploading;
    }

    public void setUploading(int uploading) {
        this.uploading = uploading;
    }

    public boolean isViolation() {
        return violation;
    }

    public void setViolation(boolean violation) {
        this.violation = violation;
    }
}
