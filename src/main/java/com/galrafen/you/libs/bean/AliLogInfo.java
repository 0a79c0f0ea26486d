/*
 * Holds connection settings read from a JSON object: endpoint, project and logstore names, plus a
 * temporary credential made of key id, key secret, security token and expiration, all kept as
 * strings. parse fills every field from its key, and the getters and setters give plain access to
 * each value.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class AliLogInfo implements IJson {

    String endpoint ;
    String logstore ;
    String project ;
    String access_key_secret ;
    String expiration ;
    String access_key_id ;
    String security_token ;

    @Override
    public void parse(JSONObject object) {
        endpoint = object.getString("endpoint");
        logstore = object.getString("logstore");
        project = object.getString("project");
        access_key_secret = object.getString("access_key_secret");
        // Kept as the raw string, not parsed into a time, so any check against the current time is
        // left to callers.
        expiration = object.getString("expiration");
        access_key_id = object.getString("access_key_id");
        security_token = object.getString("security_token");
    }

    public String getAccess_key_id() {
        return access_key_id;
    }

    public String getAccess_key_secret() {
        return access_key_secret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getLogstore() {
        return logstore;
    }

    public String getProject() {
        return project;
    }

    public String getSecurity_token() {
        return security_token;
    }

    public void setAccess_key_id(String access_key_id) {
        this.access_key_id = access_key_id;
    }

    public void setAccess_key_secret(String access_key_secret) {
        this.access_key_secret = access_key_secret;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setSecurity_token(String security_token) {
        this.security_token = security_token;
    }
}
