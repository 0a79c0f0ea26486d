/*
 * Holds one binding entry: whether it is bound and an optional phone number, both read by parse
 * from a JSON object.
 */
package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class BindBean implements IJson {

    private boolean bound;
    private String phone_number;

    public boolean isBound() {
        return bound;
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    @Override
    public void parse(JSONObject json) {
        // getBooleanValue returns a primitive, so a missing or null "bound" reads as
        // false here.
        bound =  json.getBooleanValue("bound");
        // A missing key leaves phone_number null. parse overwrites both fields on every call.
        phone_number = json.getString("phone_number");
    }
}
