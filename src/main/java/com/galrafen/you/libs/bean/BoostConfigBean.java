/*
 * Reads a boost flag and its expiry time from a JSON object. fastjson's getBooleanValue and
 * getLongValue return false and 0 for a missing or null key, so absent fields read as no boost and
 * an expiry of 0.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class BoostConfigBean implements IJson {

    private boolean is_boost;
    private long boost_expired_time;

    @Override
    public void parse(JSONObject object) {
        is_boost = object.getBooleanValue("is_boost");
        boost_expired_time = object.getLongValue("boost_expired_time");
    }

    public long getBoost_expired_time() {
        return boost_expired_time;
    }

    public boolean isIs_boost() {
        return is_boost;
    }

    public void setBoost_expired_time(long boost_expired_time) {
        this.boost_expired_time = boost_expired_time;
    }

    public void setIs_boost(boolean is_boost) {
        this.is_boost = is_boost;
    }
}
