/*
 * Carries one price option read from a JSON object. parse copies the fastjson fields into the
 * setters, and callers read them back through the getters. Price figures stay strings exactly as
 * the JSON gives them, while is_current becomes a primitive boolean, saving an int and
 * is_discounted a nullable Boolean. Keys guarded by containsKey keep their previous value when
 * absent, so a reused instance can still hold data from an earlier parse.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class VipPriceVo implements IJson {
    /**
     * Price values are held as strings, so any formatting or unit text in the JSON is kept
     * unchanged.
     */
    private String origin_price;
    private String promotion;
    private String product_id;
    private String price;
    private String recommend;
    /**
     * Primitive, so it is false until set.
     */
    private boolean is_current;
    /**
     * Stays 0 when the JSON has no saving key.
     */
    private int saving;

    private String single_unit;

    public String getSingle_unit() {
        return single_unit;
    }

    public void setSingle_unit(String single_unit) {
        this.single_unit = single_unit;
    }

    public String getTime_unit() {
        return time_unit;
    }

    public void setTime_unit(String time_unit) {
        this.time_unit = time_unit;
    }

    private String time_unit;

    private String single_price;
    /**
     * Boxed Boolean that stays null unless the JSON carries the key, so callers can tell "not
     * sent" from false.
     */
    private Boolean is_discounted;//是否折扣
    public String getSingle_price() {
        return single_price;
    }

    public void setSingle_price(String single_price) {
        this.single_price = single_price;
    }

    public Boolean getIs_discounted() {
        return is_discounted;
    }

    public void setIs_discounted(Boolean is_discounted) {
        this.is_discounted = is_discounted;
    }
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOffer_id() {
        return offer_id;
    }

    public void setOffer_id(String offer_id) {
        this.offer_id = offer_id;
    }

    private String offer_id;
    private String time_limit;
    private String week_price;
    private String description;

    private String rights_cnt;

    public void setCategory(String category) {
        this.category = category;
    }

    private String category;
    public String getTime_limit() {
        return time_limit;
    }

    public void setTime_limit(String time_limit) {
        this.time_limit = time_limit;
    }

    public String getWeek_price() {
        return week_price;
    }

    public void setWeek_price(String week_price) {
        this.week_price = week_price;
    }

    public String getWeek_price_unit() {
        return week_price_unit;
    }

    public void setWeek_price_unit(String week_price_unit) {
        this.week_price_unit = week_price_unit;
    }

    private String week_price_unit;

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRights_cnt() {
        return rights_cnt;
    }

    public void setRights_cnt(String rights_cnt) {
        this.rights_cnt = rights_cnt;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public boolean isIs_current() {
        return is_current;
    }

    public void setIs_current(boolean is_current) {
        this.is_current = is_current;
    }

    public int getSaving() {
        return saving;
    }

    public void setSaving(int saving) {
        this.saving = saving;
    }

    /**
     * Fills this object from one JSON entry. The first six fields are set unconditionally, so a
     * missing key resets them to null, or to false for is_current. The later fields are only
     * touched when their key is present.
     */
    @Override
    public void parse(JSONObject jsonObject) {
        this.setOrigin_price(jsonObject.getString("origin_price"));
        this.setPromotion(jsonObject.getString("promotion"));
        this.setProduct_id(jsonObject.getString("product_id"));
        this.setPrice(jsonObject.getString("price"));
        this.setRecommend(jsonObject.getString("recommend"));
        // getBooleanValue gives false for an absent or null key instead of throwing.
        this.setIs_current(jsonObject.getBooleanValue("is_current"));
        // Guarded because getInteger returns null for a missing key, and unboxing that into the
        // int parameter would throw a NullPointerException.
        if (jsonObject.containsKey("saving"))
            this.setSaving(jsonObject.getInteger("saving"));
        if (jsonObject.containsKey("single_unit"))
            this.setSingle_unit(jsonObject.getString("single_unit"));
        if (jsonObject.containsKey("single_price"))
            this.setSingle_price(jsonObject.getString("single_price"));
        // Read with getBooleanValue, so a present but null value becomes false rather than null.
        if (jsonObject.containsKey("is_discounted"))//是否折扣
            this.setIs_discounted(jsonObject.getBooleanValue("is_discounted"));
        if (jsonObject.containsKey("title"))
            this.setTitle((jsonObject.getString("title")));
        if (jsonObject.containsKey("offer_id"))
            this.setOffer_id((jsonObject.getString("offer_id")));
        if (jsonObject.containsKey("time_limit"))
            this.setTime_limit(jsonObject.getString("time_limit"));
        if (jsonObject.containsKey("week_price"))
            this.setWeek_price(jsonObject.getString("week_price"));
        if (jsonObject.containsKey("time_unit"))
            this.setTime_unit(jsonObject.getString("time_unit"));
        if (jsonObject.containsKey("description"))
            this.setDescription(jsonObject.getString("description"));
        if (jsonObject.containsKey("rights_cnt"))
            this.setRights_cnt(jsonObject.getString("rights_cnt"));
        if (jsonObject.containsKey("price"))
            this.setPrice(jsonObject.getString("price"));
        if (jsonObject.containsKey("category"))
            this.setCategory(jsonObject.getString("category"));
            // Without week_price_unit in the JSON, the field keeps whatever it held before.
            if (jsonObject.containsKey("week_price_unit"))
            this.setWeek_price_unit(jsonObject.getString("week_price_unit"));
    }


}
