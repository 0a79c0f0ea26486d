/*
 * Parses a list of purchasable boost options and an optional flag for showing the premium purchase
 * from a JSON object. Each element of the boosts array becomes a VipPriceVo filled field by field.
 * Most string fields are copied as they come, and three optional ones are set only when present.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class BoostsFatherBean implements IJson {


    private List<VipPriceVo> boosts;
    /**
     * Boxed so that null can mean the key was absent, as distinct from false.
     */
    private Boolean show_premium_buy;

    @Override
    public void parse(JSONObject object) {
        // Assigned only when the key is present, so parsing an object without it keeps any earlier
        // value.
        if (object.getBoolean("show_premium_buy") != null) {
            show_premium_buy = object.getBoolean("show_premium_buy");
        }
        JSONArray tdsArray = object.getJSONArray("boosts");
        // An absent or empty array leaves boosts as it was, which is null on a fresh instance
        // rather than an empty list. A non-empty array replaces any earlier list.
        if (tdsArray != null && tdsArray.size() > 0) {
            boosts = new ArrayList<>();
            for (int i = 0; i < tdsArray.size(); i++) {
                VipPriceVo boostsBean = new VipPriceVo();
                boostsBean.setProduct_id(tdsArray.getJSONObject(i).getString("product_id"));
                boostsBean.setOrigin_price(tdsArray.getJSONObject(i).getString("origin_price"));
                boostsBean.setPrice(tdsArray.getJSONObject(i).getString("price"));
                boostsBean.setPromotion(tdsArray.getJSONObject(i).getString("promotion"));
                boostsBean.setRecommend(tdsArray.getJSONObject(i).getString("recommend"));
                boostsBean.setTitle(tdsArray.getJSONObject(i).getString("title"));
                boostsBean.setDescription(tdsArray.getJSONObject(i).getString("description"));
                boostsBean.setRights_cnt(tdsArray.getJSONObject(i).getString("rights_cnt"));
                // saving, single_price and single_unit are set only when non-null, so VipPriceVo
                // keeps its own values for missing keys. The fields above are set even when null.
                if (tdsArray.getJSONObject(i).getInteger("saving") != null) {
                    boostsBean.setSaving(tdsArray.getJSONObject(i).getInteger("saving"));
                }
                if (tdsArray.getJSONObject(i).getString("single_price") != null) {
                    boostsBean.setSingle_price(tdsArray.getJSONObject(i).getString("single_price"));
                }
                if (tdsArray.getJSONObject(i).getString("single_unit") != null) {
                    boostsBean.setSingle_unit(tdsArray.getJSONObject(i).getString("single_unit"));
                }
                boosts.add(boostsBean);
            }
        }
    }

    public List<VipPriceVo> getBoosts() {
        return boosts;
    }

    public Boolean getShow_premium_buy() {
        return show_premium_buy;
    }

    public void setBoosts(List<VipPriceVo> boosts) {
        this.boosts = boosts;
    }

    public void setShow_premium_buy(Boolean show_premium_buy) {
        this.show_premium_buy = show_premium_buy;
    }
}
