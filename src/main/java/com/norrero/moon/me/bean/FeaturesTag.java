/*
 * A named tag with a selection flag, filled from the name and select keys of a JSON object.
 */
package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class FeaturesTag implements IJson {
    private String name;
    /**
     * Package-private, unlike name, so same-package code can write it without going through the
     * setter.
     */
    boolean select;

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public void parse(JSONObject json) {
        // A missing name key leaves the field null.
        name = json.getString("name");
        select = json.getBoolean("select");
    }
}
