/*
 * Describes one VIP right for a list: title, content text, icon resource ids and the size and icon
 * to use per item view type. The five-argument constructor marks it VIP with no second icon, and
 * the six-argument one marks it non-VIP.
 */
package com.galrafen.you.libs.bean;

import com.crush.magicmatch.R;

public class VipRightVo {
    private String title;
    private String content;
    private boolean isVip;
    private int sVipIcon;
    private int bVipIcon;
    private int bigIcon;
    private int smallIcon;

    public VipRightVo(String title, String content, int sVipIcon, int bigIcon, int smallIcon) {
        this.title = title;
        this.content = content;
        isVip = true;
        this.sVipIcon = sVipIcon;
        this.bVipIcon = 0;
        this.bigIcon = bigIcon;
        this.smallIcon = smallIcon;
    }
    /**
     * Returns dimension resource ids, not pixels. View type 2 gets vip_right_large_height as its
     * height; every other type gets a vip_right_size square.
     */
    public int [] getSize(int itemViewType)
    {
        if(itemViewType==2)
        {
            return new int[]{R.dimen.vip_right_size,R.dimen.vip_right_large_height};
        }
        return new int[]{R.dimen.vip_right_size,R.dimen.vip_right_size};
    }
    /**
     * View type 2 uses sVipIcon. Other types use bVipIcon when it is non-zero, which falls back to
     * sVipIcon for VIP entries because their bVipIcon is 0.
     */
    public int getVipIcon(int itemViewType)
    {
        if(itemViewType==2)
            return sVipIcon;
        if(bVipIcon!=0)
            return bVipIcon;
        return sVipIcon;
    }

    public VipRightVo(String title, String content, int sVipIcon, int bVipIcon, int bigIcon, int smallIcon) {
        this.title = title;
        this.content = content;
        isVip = false;
        this.sVipIcon = sVipIcon;
        this.bVipIcon = bVipIcon;
        this.bigIcon = bigIcon;
        this.smallIcon = smallIcon;
    }


    public int getBigIcon() {
        return bigIcon;
    }

    public String getContent() {
        return content;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVip() {
        return isVip;
    }

}
