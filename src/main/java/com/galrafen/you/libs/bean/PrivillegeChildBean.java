/*
 * Holds per-user counters and flags that parse reads from a JSON object: a vip flag, like,
 * flash-chat, unlock_wlm and match counts, a refresh_match_count_time, and two more booleans.
 * Plain getters and setters expose them without further logic.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class PrivillegeChildBean implements IJson {

    /**
     * Every field is a primitive, so none of the getters can return null and a missing key shows
     * up as false or 0.
     */
    private boolean about_me_filled;
    private boolean vip;
    private int like_count;
    private int flash_chat_count;
    private int unlock_wlm_count;
    private int match_count;
    private boolean new_rights_vip;
    private long refresh_match_count_time;

    @Override
    public void parse(JSONObject jsonObject) {
        // parse assigns all eight fields through the value getters (getBooleanValue, getIntValue,
        // getLongValue). An absent or null key therefore resets the field to false, 0 or 0L and
        // does not keep an earlier value.
        this.vip = jsonObject.getBooleanValue("vip");
        this.like_count = jsonObject.getIntValue("like_count");
        this.unlock_wlm_count = jsonObject.getIntValue("unlock_wlm_count");
        this.match_count = jsonObject.getIntValue("match_count");
        this.flash_chat_count = jsonObject.getIntValue("flash_chat_count");
        // This is read as a long. parse applies no unit or conversion, so the stored value is
        // exactly the JSON number.
        this.refresh_match_count_time = jsonObject.getLongValue("refresh_match_count_time");
        this.about_me_filled = jsonObject.getBooleanValue("about_me_filled");
        this.new_rights_vip = jsonObject.getBooleanValue("new_rights_vip");
    }

    public int getFlash_chat_count() {
        return flash_chat_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getMatch_count() {
        return match_count;
    }

    public long getRefresh_match_count_time() {
        return refresh_match_count_time;
    }

    public int getUnlock_wlm_count() {
        return unlock_wlm_count;
    }

    public boolean isAbout_me_filled() {
        return about_me_filled;
    }

    public boolean isNew_rights_vip() {
        return new_rights_vip;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAbout_me_filled(boolean about_me_filled) {
        this.about_me_filled = about_me_filled;
    }

    public void setFlash_chat_count(int flash_chat_count) {
        this.flash_chat_count = flash_chat_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setMatch_count(int match_count) {
        this.match_count = match_count;
    }

    public void setNew_rights_vip(boolean new_rights_vip) {
        this.new_rights_vip = new_rights_vip;
    }

    public void setRefresh_match_count_time(long refresh_match_count_time) {
        this.refresh_match_count_time = refresh_match_count_time;
    }

    public void setUnlock_wlm_count(int unlock_wlm_count) {
        this.unlock_wlm_count = unlock_wlm_count;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
