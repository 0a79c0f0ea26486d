/*
 * Holds a reason string and a validity flag, and parse overwrites both from JSON on each call. An
 * absent reason key reads as null.
 */
package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class PhoneResonBean implements IJson{
    private String reason;
    /**
     * Package-private, unlike reason.
     */
    boolean valid;

    public String getReason() {
        return reason;
    }

    public boolean isValid() {
        return valid;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    @Override
    public void parse(JSONObject json) {
        reason = json.getString("reason");
        // A missing "valid" key reads as false.
        valid = json.getBooleanValue("valid");
    }
}
