/*
 * Holds a tag name and whether it is selected, both read from a JSON object by parse. select is
 * package-private, unlike name, so code in the same package can set it directly.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class FeaturesTag implements IJson {

    private String name;
    boolean select;

    @Override
    public void parse(JSONObject object) {
        name = object.getString("name");
        select = object.getBoolean("select");
    }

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
}
