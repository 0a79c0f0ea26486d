/*
 * Turns a JSON object with optional apple, phone, facebook and google sub-objects into four
 * BindBean fields, one per key. parse builds each bean fresh and fills it only when its sub-object
 * is present and non-empty, so the getters return non-null beans after parse unless a setter
 * stores null.
 */
package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class BindAuthData implements IJson {
    private BindBean apple,phone,facebook,google;

    @Override
    public void parse(JSONObject json) {
        // The bean is created before the key check, so a missing, null or empty entry gives a bean
        // with bound false and phone_number null rather than a null field. The other three blocks
        // follow the same pattern.
        apple = new BindBean();
        if (json.containsKey("apple")) {
            JSONObject object = json.getJSONObject("apple");
            if (null != object && !object.isEmpty()) {
                apple.parse(object);
            }
        }
        phone = new BindBean();
        if (json.containsKey("phone")) {
            JSONObject object = json.getJSONObject("phone");
            if (null != object && !object.isEmpty()) {
                phone.parse(object);
            }
        }
        facebook = new BindBean();
        if (json.containsKey("facebook")) {
            JSONObject object = json.getJSONObject("facebook");
            if (null != object && !object.isEmpty()) {
                facebook.parse(object);
            }
        }

        google = new BindBean();
        if (json.containsKey("google")) {
            JSONObject object = json.getJSONObject("google");
            if (null != object && !object.isEmpty()) {
                google.parse(object);
            }
        }
    }

    public BindBean getApple() {
        return apple;
    }

    public BindBean getFacebook() {
        return facebook;
    }

    public BindBean getGoogle() {
        return google;
    }

    public BindBean getPhone() {
        return phone;
    }

    public void setApple(BindBean apple) {
        this.apple = apple;
    }

    public void setFacebook(BindBean facebook) {
        this.facebook = facebook;
    }

    public void setGoogle(BindBean google) {
        this.google = google;
    }

    public void setPhone(BindBean phone) {
        this.phone = phone;
    }


}
