/*
 * Describes one photo or media item. parse fills seven fields from a JSON object: the URLs, the
 * signed id, the media type and the duration. The remaining fields, upType, uploading and
 * camear_url, are set only through their setters. The class is both Serializable and IJson, so the
 * same instance can be parsed from JSON and then serialized whole.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

import java.io.Serializable;

public class PrivatePhotoBean implements Serializable, IJson {

    String url;
    String preview_url;
    String public_url;
    String private_url;
    String signed_id;
    /**
     * parse leaves upType, uploading and camear_url alone, so their values come only from the
     * setters and survive a later parse. Before any setter call they are 0, 0 and null.
     */
    int upType;
    int uploading;
    String media_type;
    String camear_url;
    /**
     * The explicit 0 matches what getIntValue returns for a missing duration, so a fresh instance
     * and one parsed without duration agree.
     */
    int duration = 0;

    @Override
    public void parse(JSONObject jsonObject) {
        // parse overwrites all seven keyed fields. getString returns null for missing keys, so
        // parsing again clears a previously set URL or id whose key is absent.
        url = jsonObject.getString("url");
        signed_id = jsonObject.getString("signed_id");
        public_url = jsonObject.getString("public_url");
        preview_url = jsonObject.getString("preview_url");
        private_url = jsonObject.getString("private_url");
        media_type = jsonObject.getString("media_type");
        // getIntValue returns 0 when duration is missing or null.
        duration = jsonObject.getIntValue("duration");
    }

    public String getCamear_url() {
        return camear_url;
    }

    public int getDuration() {
        return duration;
    }

    public String getMedia_type() {
        return media_type;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public String getPrivate_url() {
        return private_url;
    }

    public String getPublic_url() {
        return public_url;
    }

    public String getSigned_id() {
        return signed_id;
    }

    public int getUpType() {
        return upType;
    }

    public int getUploading() {
        return uploading;
    }

    public String getUrl() {
        return url;
    }


    public void setCamear_url(String camear_url) {
        this.camear_url = camear_url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public void setPrivate_url(String private_url) {
        this.private_url = private_url;
    }

    public void setPublic_url(String public_url) {
        this.public_url = public_url;
    }

    public void setSigned_id(String signed_id) {
        this.signed_id = signed_id;
    }

    public void setUpType(int upType) {
        this.upType = upType;
    }

    public void setUploading(int uploading) {
        this.uploading = uploading;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
