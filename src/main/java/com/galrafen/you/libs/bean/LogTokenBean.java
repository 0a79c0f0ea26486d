/*
 * Holds a temporary credential set that parse reads from a JSON object: an access key id and
 * secret, a security token and an expiration string. Plain getters and setters expose the four
 * values.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class LogTokenBean implements IJson {
    /**
     * The fields are capitalised to mirror the JSON keys exactly. The setter parameters are
     * lower-case, so assigning without this is enough.
     */
    private String AccessKeySecret;
    private String Expiration;
    private String AccessKeyId;
    private String SecurityToken;

    @Override
    public void parse(JSONObject jsonObject) {
        // getString returns null for an absent key, so a partial response leaves the matching
        // fields null instead of failing. Callers must check each field before use.
        this.AccessKeySecret = jsonObject.getString("AccessKeySecret");
        this.Expiration = jsonObject.getString("Expiration");
        this.AccessKeyId = jsonObject.getString("AccessKeyId");
        this.SecurityToken = jsonObject.getString("SecurityToken");
    }

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }


    public void setAccessKeyId(String accessKeyId) {
        AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        AccessKeySecret = accessKeySecret;
    }

    public void setExpiration(String expiration) {
        Expiration = expiration;
    }

    public void setSecurityToken(String securityToken) {
        SecurityToken = securityToken;
    }
}
