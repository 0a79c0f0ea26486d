/*
 * Plain holder with a getter and setter per field; every field is a String that stays null until
 * set, and no setter checks or changes its value.
 */
package com.galrafen.you.libs.bean;

/**
 * One premium benefit shown on the premium pages: logo, title, description and icon.
 */
public class PreminumDescriptionBean {
    private String logo;
    private String title;
    private String description;
    private String icon;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
