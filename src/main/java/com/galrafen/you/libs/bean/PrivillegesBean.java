/*
 * Holds a flat snapshot of account privilege counters, flags and subscription details read from a
 * fastjson JSONObject through the IJson parse method. parse assigns every field on each call, so
 * one instance can be refreshed in place by passing it a newer object. The getters and setters
 * then read or adjust single values without touching the others. No field depends on another
 * inside this class, and nothing is derived or checked here.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class PrivillegesBean implements IJson {
    /**
     * Primitive booleans: after parse, false means either that the key said false or that the key
     * was absent.
     */
    private boolean vip;
    private boolean unlock_wlm;
    /**
     * Counters are primitive ints filled by getIntValue, so a missing or null key becomes 0, and a
     * caller cannot tell a real 0 from a value that was never sent.
     */
    private int like_count;
    private int unlock_wlm_count;
    private int match_count;
    private int unlock_photo_count;
    private int unlock_video_count;
    private int flash_chat_count;
    /**
     * One of only two String fields, with vip_expired_str; these become null when their key is
     * missing, unlike the numeric fields, which fall back to 0.
     */
    private String current_subscription;
    private int privileges_count;
    /**
     * Read with getLongValue, so it is 0 when absent; the class keeps it as a raw long and does no
     * conversion, separately from the text held in vip_expired_str.
     */
    private long vip_expired_at;
    private String vip_expired_str;
    private int like_me_count;
    /**
     * Also a raw long from getLongValue that defaults to 0 when the key is absent.
     */
    private long refresh_match_count_time;
    private boolean about_me_filled;
    private boolean about_me_fill_gift;
    private int about_me_fill_gift_count;

    @Override
    public void parse(JSONObject obj) {
        this.vip = obj.getBooleanValue("vip");
        this.unlock_wlm = obj.getBooleanValue("unlock_wlm");
        this.like_count = obj.getIntValue("like_count");
        this.unlock_wlm_count = obj.getIntValue("unlock_wlm_count");
        this.match_count = obj.getIntValue("match_count");
        this.unlock_photo_count = obj.getIntValue("unlock_photo_count");
        this.unlock_video_count = obj.getIntValue("unlock_video_count");
        this.flash_chat_count = obj.getIntValue("flash_chat_count");
        this.current_subscription = obj.getString("current_subscription");
        this.privileges_count = obj.getIntValue("privileges_count");
        this.vip_expired_at = obj.getLongValue("vip_expired_at");
        this.vip_expired_str = obj.getString("vip_expired_str");
        this.like_me_count = obj.getIntValue("like_me_count");
        this.refresh_match_count_time = obj.getLongValue("refresh_match_count_time");
        this.about_me_filled = obj.getBooleanValue("about_me_filled");
        this.about_me_fill_gift = obj.getBooleanValue("about_me_fill_gift");
        this.about_me_fill_gift_count = obj.getIntValue("about_me_fill_gift_count");

    }

    public int getAbout_me_fill_gift_count() {
        return about_me_fill_gift_count;
    }

    public String getCurrent_subscription() {
        return current_subscription;
    }

    public int getFlash_chat_count() {
        return flash_chat_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getLike_me_count() {
        return like_me_count;
    }

    public int getMatch_count() {
        return match_count;
    }

    public int getPrivileges_count() {
        return privileges_count;
    }

    public long getRefresh_match_count_time() {
        return refresh_match_count_time;
    }

    public int getUnlock_photo_count() {
        return unlock_photo_count;
    }

    public int getUnlock_video_count() {
        return unlock_video_count;
    }

    public int getUnlock_wlm_count() {
        return unlock_wlm_count;
    }

    public long getVip_expired_at() {
        return vip_expired_at;
    }

    public String getVip_expired_str() {
        return vip_expired_str;
    }

    public boolean isAbout_me_fill_gift() {
        return about_me_fill_gift;
    }

    public boolean isAbout_me_filled() {
        return about_me_filled;
    }

    public boolean isUnlock_wlm() {
        return unlock_wlm;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * Setters change one field locally; the next parse call replaces whatever they stored.
     */
    public void setAbout_me_fill_gift(boolean about_me_fill_gift) {
        this.about_me_fill_gift = about_me_fill_gift;
    }

    public void setAbout_me_fill_gift_count(int about_me_fill_gift_count) {
        this.about_me_fill_gift_count = about_me_fill_gift_count;
    }

    public void setAbout_me_filled(boolean about_me_filled) {
        this.about_me_filled = about_me_filled;
    }

    public void setCurrent_subscription(String current_subscription) {
        this.current_subscription = current_subscription;
    }

    public void setFlash_chat_count(int flash_chat_count) {
        this.flash_chat_count = flash_chat_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public void setLike_me_count(int like_me_count) {
        this.like_me_count = like_me_count;
    }

    public void setMatch_count(int match_count) {
        this.match_count = match_count;
    }

    public void setPrivileges_count(int privileges_count) {
        this.privileges_count = privileges_count;
    }

    public void setRefresh_match_count_time(long refresh_match_count_time) {
        this.refresh_match_count_time = refresh_match_count_time;
    }

    public void setUnlock_photo_count(int unlock_photo_count) {
        this.unlock_photo_count = unlock_photo_count;
    }

    public void setUnlock_video_count(int unlock_video_count) {
        this.unlock_video_count = unlock_video_count;
    }

    public void setUnlock_wlm(boolean unlock_wlm) {
        this.unlock_wlm = unlock_wlm;
    }

    public void setUnlock_wlm_count(int unlock_wlm_count) {
        this.unlock_wlm_count = unlock_wlm_count;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setVip_expired_at(long vip_expired_at) {
        this.vip_expired_at = vip_expired_at;
    }

    public void setVip_expired_str(String vip_expired_str) {
        this.vip_expired_str = vip_expired_str;
    }
}
