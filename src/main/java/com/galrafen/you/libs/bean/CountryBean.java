/*
 * Holds one country entry read from JSON: a code, a flag, a map code, a name and a numeric phone
 * prefix. parse assigns every field, so a missing string key becomes null and a missing phone
 * becomes 0.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class CountryBean implements IJson {

    private String code;
    private String flag;
    private String map_code;
    private String name;
    private int phone;

    @Override
    public void parse(JSONObject object) {
        flag = object.getString("flag");
        code = object.getString("code");
        map_code = object.getString("map_code");
        name = object.getString("name");
        // getIntValue also converts a numeric string, so "44" is stored as 44.
        phone = object.getIntValue("phone");
    }

    public String getCode() {
        return code;
    }

    public String getFlag() {
        return flag;
    }

    public String getMap_code() {
        return map_code;
    }

    public String getName() {
        return name;
    }

    public int getPhone() {
        return phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setMap_code(String map_code) {
        this.map_code = map_code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

}
