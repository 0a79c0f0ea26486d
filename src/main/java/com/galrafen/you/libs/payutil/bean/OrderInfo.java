/*
 * Holds one order id, filled either by parse from the JSON "id" string or directly through setId.
 */
package com.galrafen.you.libs.payutil.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class OrderInfo implements IJson {
    private String id;

    public String getId() {
        return id;
    }

    @Override
    public void parse(JSONObject json) {
        // A missing "id" key leaves the id null.
        this.id = json.getString("id");
    }

    public void setId(String id) {
        this.id = id;
    }
}
