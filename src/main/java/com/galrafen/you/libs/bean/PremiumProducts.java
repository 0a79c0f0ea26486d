/*
 * Reads one product entry from a JSON object into string fields through parse. Plain getters and
 * setters expose the values.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class PremiumProducts implements IJson {
    /**
     * parse does not read category, so it stays null unless setCategory is called.
     */
    private String category;
    private String id;
    private String origin_price;
    private String price;
    private String promotion;
    private String recommend;

    @Override
    public void parse(JSONObject jsonObject) {
        // The id comes from the "id" key, unlike VipPriceVo, which is filled from "product_id".
        // getString gives null for any key that is absent.
        this.id = jsonObject.getString("id");
        this.origin_price = jsonObject.getString("origin_price");
        this.promotion = jsonObject.getString("promotion");
        this.recommend = jsonObject.getString("recommend");
        this.price = jsonObject.getString("price");
        // The assignment repeats the earlier read of the same "recommend" key, so the stored value
        // does not change.
        this.recommend = jsonObject.getString("recommend");

    }

    public String getCategory() {
        return category;
    }

    public String getId() {
        return id;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public String getPrice() {
        return price;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }
}
