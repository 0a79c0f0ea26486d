/*
 * Reads one match entry from JSON into three strings: cover from the "url" of the nested "video"
 * object, tag from "mark", and key from "key".
 */
package com.norrero.moon.match.model;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class MatchUserVo implements IJson {
    private String cover;
    private String tag;
    private String key;

    public String getCover() {
        return cover;
    }

    public String getKey() {
        return key;
    }

    public String getTag() {
        return tag;
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // Without a "video" key the cover is reset to null; a missing "mark" or "key" also leaves
        // that field null.
        if (jsonObject.containsKey("video")) {
            cover = jsonObject.getJSONObject("video").getString("url");
        } else {
            cover = null;
        }
        tag = jsonObject.getString("mark");
        key = jsonObject.getString("key");
    }
}
