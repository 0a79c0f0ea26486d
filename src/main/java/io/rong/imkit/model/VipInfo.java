/*
 * Plain data holder whose field user_id keeps the answer's key spelling; a vip that was never set
 * reads as false, Java's default.
 */
package io.rong.imkit.model;

/**
 * One user of the v2/user_vip_status answer: the user's id and whether the user is a VIP.
 */
public class VipInfo {
    private String user_id;
    private boolean vip;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
