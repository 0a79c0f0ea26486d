/*
 * Serializable holder for a content string, a title and a residue_time value; it is filled through
 * its only constructor and can be changed later through setters.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;

public class SystemPremiumTimerBean implements Serializable {

    String content;
    String title;
    long residue_time;

    /**
     * All three values are required at construction, since there is no no-argument constructor.
     */
    public SystemPremiumTimerBean(String content,String title,long residue_time){
        this.content = content;
        this.title = title;
        this.residue_time = residue_time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResidue_time(long residue_time) {
        this.residue_time = residue_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public long getResidue_time() {
        return residue_time;
    }

    public String getTitle() {
        return title;
    }
}
