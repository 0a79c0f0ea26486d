/*
 * Carries an avatar URL and a special text string. parse reads each from its same-named JSON key
 * and leaves it null when the key is absent.
 */
package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class ImWlmBean implements IJson{
    private String avatar_url;
    private String special_text;

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getSpecial_text() {
        return special_text;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setSpecial_text(String special_text) {
        this.special_text = special_text;
    }

    @Override
    public void parse(JSONObject json) {
        avatar_url = json.getString("avatar_url");
        special_text = json.getString("special_text");
    }
}
