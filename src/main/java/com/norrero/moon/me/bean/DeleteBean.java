/*
 * Carries the two strings of a deletion request; each getter returns what its setter last stored,
 * and both are null until set.
 */
package com.norrero.moon.me.bean;

/**
 * The body of the account-deletion request: the chosen reason and the user's remark.
 */
public class DeleteBean {
    private String title;
    private String remark;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
