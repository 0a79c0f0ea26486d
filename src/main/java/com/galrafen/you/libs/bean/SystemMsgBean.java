/*
 * Serializable carrier for a system message: sender name and avatar, recipient, a type string and
 * a boost flag. It only stores values through getters and setters, with no parsing or checks, and
 * is_boost defaults to false.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;

public class SystemMsgBean implements Serializable {


    String from_user;
    String from_user_avatar;
    boolean is_boost;

    public boolean isIs_boost() {
        return is_boost;
    }

    public void setIs_boost(boolean is_boost) {
        this.is_boost = is_boost;
    }

    public String getFrom_user() {
        return from_user;
    }

    public String getFrom_user_avatar() {
        return from_user_avatar;
    }

    public String getTo_user() {
        return to_user;
    }

    public String getType() {
        return type;
    }

    public void setFrom_user(String from_user) {
        this.from_user = from_user;
    }

    public void setFrom_user_avatar(String from_user_avatar) {
        this.from_user_avatar = from_user_avatar;
    }

    public void setTo_user(String to_user) {
        this.to_user = to_user;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared after the accessors, but these are ordinary package-private fields like the others.
     */
    String to_user;
    String type;

}
