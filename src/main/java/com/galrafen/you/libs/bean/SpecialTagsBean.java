/*
 * Plain holder: both fields are Strings that stay null until their setters run, and nothing
 * validates them.
 */
package com.galrafen.you.libs.bean;

/**
 * An interest or feature tag on a profile card: its icon and name.
 */
public class SpecialTagsBean {
    private String icon;
    private String name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
