/*
 * Maps each tracked event, from activation to the click on each purchase option, to a fixed string
 * token. Fields declared in an interface are implicitly public, static and final, so the final
 * modifiers change nothing and the tokens are read without an instance.
 */
package com.galrafen.you.libs.bean;

public interface AdjustMineEvent {
    final String activation = "e6bbcc";

    final String premium_week_click = "6d0gsi";
    final String premium_month_click = "ydqf9a";
    final String premium_year_click = "r43svy";

    final String flash_chat_1_click = "6ckhxw";
    final String flash_chat_5_click = "oj8pu6";

    final String private_photo_1_click = "ly7tva";
    final String private_photo_5_click = "3s885q";
    final String private_video_1_click = "zdxiju";
    final String private_video_5_click = "hu1fej";

    final String wlm_3_click = "t40tw9";
    final String wlm_10_click = "ripmdu";
    final String wlm_30_click = "p3kbxc";

    final String Privatephoto_10_click = "33891p";
    final String Privatephoto_30_click = "yc7v5v";
    final String Privatevideo_10_click = "dbobrb";
    final String Privatevideo_30_click = "oz2lpg";

    final String Premium_week_discount_click = "81i9bx";
    final String Premium_month_discount_click = "5ara7p";
    final String Premium_year_discount_click = "1vpra0";
}
