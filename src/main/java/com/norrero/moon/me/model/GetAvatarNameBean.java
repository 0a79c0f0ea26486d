/*
 * Holds a user id, nickname and image URL, read by parse from the user_id, nick_name and url keys
 * of one JSON object. Each parse call overwrites all three fields, and a missing key sets its
 * field to null.
 */
package com.norrero.moon.me.model;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class GetAvatarNameBean implements IJson{

    private String nick_name;
    private String url;
    private String user_id;

    public String getNick_name() {
        return nick_name;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void parse(JSONObject json) {
        user_id = json.getString("user_id");
        nick_name = json.getString("nick_name");
        url = json.getString("url");
    }
}
