/*
 * Holds one media item read from a JSON object: its url, an optional video cover, a signed id, an
 * integer type and an audit rejection flag. parse accepts null and skips absent keys, so it can be
 * applied over existing values.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class CarAvatarData implements IJson {
    private String url;
    private String video_cover;
    private String signed_id;

    private int type;

    private boolean audit_reject;

    @Override
    public void parse(JSONObject json) {
        // A null object leaves every field as it was.
        if (json == null) return;
        if (json.containsKey("url")){
            url = json.getString("url");
        }
        if (json.containsKey("video_cover")){
            video_cover = json.getString("video_cover");
        }
        if (json.containsKey("signed_id")){
            signed_id = json.getString("signed_id");
        }
        // containsKey is true for a key mapped to null. For such a key getIntValue yields 0,
        // getBooleanValue false and getString null.
        if (json.containsKey("type")){
            type = json.getIntValue("type");
        }

        if (json.containsKey("audit_reject")){
            audit_reject = json.getBooleanValue("audit_reject");
        }

    }

    public String getSigned_id() {
        return signed_id;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    /**
     * audit_reject has a getter but no setter, so only parse changes it.
     */
    public boolean isAudit_reject() {
        return audit_reject;
    }

    public void setSigned_id(String signed_id) {
        this.signed_id = signed_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }
}
