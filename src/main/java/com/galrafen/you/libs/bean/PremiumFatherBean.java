/*
 * Parses a premium-offer response into one object. parse reads the top-level flags, title,
 * residue_time and saving, then builds two lists of VipPriceVo from offer_premium_products and
 * premium_products with identical per-key copying. It also fills a PrivillegesBean from the user
 * object and a list of PreminumDescriptionBean from premium_descriptions. Lists and the user are
 * replaced only when their key is present and, for lists, non-empty, so on a reused instance those
 * fields keep their earlier values. Everything else is plain accessors.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class PremiumFatherBean implements IJson {
    /**
     * This is a boxed Boolean, but parse assigns it through getBooleanValue, so it is non-null
     * after parse. Before parse, or after setIs_discounted((Boolean) null), isIs_discounted throws
     * a NullPointerException when it unboxes the value.
     */
    private Boolean is_discounted;
    /**
     * getLongValue stores 0 when residue_time is absent.
     */
    private long residue_time;
    private String title;
    private List<VipPriceVo> offer_premium_products;
    private List<PreminumDescriptionBean> premium_descriptions;
    private List<VipPriceVo> premium_products;
    private PrivillegesBean user;
    /**
     * This holds the top-level saving, which is read at the end of parse. It is separate from the
     * per-product saving copied into each VipPriceVo.
     */
    private int saving;

    @Override
    public void parse(JSONObject jsonObject) {
        // is_discounted is read here and again at the end of parse from the same key, so the final
        // value matches this first read.
        this.is_discounted = jsonObject.getBooleanValue("is_discounted");
        this.residue_time = jsonObject.getLongValue("residue_time");
        // title changes only when the key exists. If the key holds null, getString sets the title
        // to null; if the key is missing, the earlier title is kept.
        if (jsonObject.containsKey("title")) {
            this.title = jsonObject.getString("title");

        }
        // The list is assigned only after a non-empty array has been fully built. An absent key, a
        // null value or an empty array leaves the field untouched, which means null on a fresh
        // instance, not an empty list.
        if (jsonObject.containsKey("offer_premium_products")) {
            JSONArray offer_premium_products = jsonObject.getJSONArray("offer_premium_products");
            if (offer_premium_products != null && offer_premium_products.size() > 0) {
                List<VipPriceVo> priceVos = new ArrayList<>();
                for (int i = 0; i < offer_premium_products.size(); i++) {
                    // Each element is copied key by key into a new VipPriceVo. getJSONObject(i) is
                    // looked up again for every key but returns the same element each time.
                    VipPriceVo vipPriceVo = new VipPriceVo();
                    vipPriceVo.setProduct_id(offer_premium_products.getJSONObject(i).getString("product_id"));
                    vipPriceVo.setOrigin_price(offer_premium_products.getJSONObject(i).getString("origin_price"));
                    vipPriceVo.setPrice(offer_premium_products.getJSONObject(i).getString("price"));
                    vipPriceVo.setPromotion(offer_premium_products.getJSONObject(i).getString("promotion"));
                    vipPriceVo.setRecommend(offer_premium_products.getJSONObject(i).getString("recommend"));
                    vipPriceVo.setTime_limit(offer_premium_products.getJSONObject(i).getString("time_limit"));
                    vipPriceVo.setWeek_price(offer_premium_products.getJSONObject(i).getString("week_price"));
                    vipPriceVo.setWeek_price_unit(offer_premium_products.getJSONObject(i).getString("week_price_unit"));
                    vipPriceVo.setTime_unit(offer_premium_products.getJSONObject(i).getString("time_unit"));
                    vipPriceVo.setRights_cnt(offer_premium_products.getJSONObject(i).getString("rights_cnt"));
                    vipPriceVo.setDescription(offer_premium_products.getJSONObject(i).getString("description"));
                    vipPriceVo.setCategory(offer_premium_products.getJSONObject(i).getString("category"));
                    vipPriceVo.setIs_current(offer_premium_products.getJSONObject(i).getBooleanValue("is_current"));
                    // offer_id is copied only when it is non-null, so otherwise the VipPriceVo
                    // keeps whatever initial value it has.
                    if (offer_premium_products.getJSONObject(i).getString("offer_id") != null) {
                        vipPriceVo.setOffer_id(offer_premium_products.getJSONObject(i).getString("offer_id"));
                    }
                    vipPriceVo.setIs_discounted(offer_premium_products.getJSONObject(i).getBooleanValue("is_discounted"));
                    // saving is read as a boxed Integer and copied only when it is present and
                    // non-null. A missing value leaves the VipPriceVo's own initial saving in
                    // place rather than passing null.
                    if (offer_premium_products.getJSONObject(i).getInteger("saving") != null) {
                        vipPriceVo.setSaving(offer_premium_products.getJSONObject(i).getInteger("saving"));
                    }
                    priceVos.add(vipPriceVo);
                }
                this.offer_premium_products = priceVos;
            }
        }
        // This uses the same mapping as the offer list, with week_price and week_price_unit set in
        // the opposite order, which has no effect. The two loops are written separately, so a key
        // added to one has to be mirrored in the other.
        if (jsonObject.containsKey("premium_products")) {
            JSONArray premium_products = jsonObject.getJSONArray("premium_products");
            if (premium_products != null && premium_products.size() > 0) {
                List<VipPriceVo> priceVos = new ArrayList<>();
                for (int i = 0; i < premium_products.size(); i++) {
                    VipPriceVo vipPriceVo = new VipPriceVo();
                    vipPriceVo.setProduct_id(premium_products.getJSONObject(i).getString("product_id"));
                    vipPriceVo.setOrigin_price(premium_products.getJSONObject(i).getString("origin_price"));
                    vipPriceVo.setPrice(premium_products.getJSONObject(i).getString("price"));
                    vipPriceVo.setPromotion(premium_products.getJSONObject(i).getString("promotion"));
                    vipPriceVo.setRecommend(premium_products.getJSONObject(i).getString("recommend"));
                    vipPriceVo.setTime_limit(premium_products.getJSONObject(i).getString("time_limit"));
                    vipPriceVo.setWeek_price_unit(premium_products.getJSONObject(i).getString("week_price_unit"));
                    vipPriceVo.setWeek_price(premium_products.getJSONObject(i).getString("week_price"));
                    vipPriceVo.setTime_unit(premium_products.getJSONObject(i).getString("time_unit"));
                    vipPriceVo.setRights_cnt(premium_products.getJSONObject(i).getString("rights_cnt"));
                    vipPriceVo.setDescription(premium_products.getJSONObject(i).getString("description"));
                    vipPriceVo.setCategory(premium_products.getJSONObject(i).getString("category"));
                    vipPriceVo.setIs_current(premium_products.getJSONObject(i).getBooleanValue("is_current"));
                    if (premium_products.getJSONObject(i).getString("offer_id") != null) {
                        vipPriceVo.setOffer_id(premium_products.getJSONObject(i).getString("offer_id"));
                    }
                    vipPriceVo.setIs_discounted(premium_products.getJSONObject(i).getBooleanValue("is_discounted"));
                    if (premium_products.getJSONObject(i).getInteger("saving") != null) {
                        vipPriceVo.setSaving(premium_products.getJSONObject(i).getInteger("saving"));
                    }
                    priceVos.add(vipPriceVo);
                }
                this.premium_products = priceVos;
            }
        }
        // The user object is looked up four times. Absent vip and vip_expired_at become false and
        // 0. If "user" is present but null, getJSONObject returns null and the first setter call
        // throws a NullPointerException.
        if (jsonObject.containsKey("user")) {
            PrivillegesBean privillegesBean = new PrivillegesBean();
            privillegesBean.setVip(jsonObject.getJSONObject("user").getBooleanValue("vip"));
            privillegesBean.setCurrent_subscription(jsonObject.getJSONObject("user").getString("current_subscription"));
            privillegesBean.setVip_expired_at(jsonObject.getJSONObject("user").getLongValue("vip_expired_at"));
            privillegesBean.setVip_expired_str(jsonObject.getJSONObject("user").getString("vip_expired_str"));
            user = privillegesBean;
        }
        // The four string keys of each description are copied, with null for any that are missing.
        // The list follows the same rule as the product lists and is not assigned when the array
        // is absent or empty.
        if (jsonObject.containsKey("premium_descriptions")) {
            JSONArray premiums_descriptions = jsonObject.getJSONArray("premium_descriptions");
            if (premiums_descriptions != null && premiums_descriptions.size() > 0) {
                List<com.galrafen.you.libs.bean.PreminumDescriptionBean> priceVos = new ArrayList<>();
                for (int i = 0; i < premiums_descriptions.size(); i++) {
                    com.galrafen.you.libs.bean.PreminumDescriptionBean priceVo = new com.galrafen.you.libs.bean.PreminumDescriptionBean();
                    priceVo.setLogo(premiums_descriptions.getJSONObject(i).getString("logo"));
                    priceVo.setTitle(premiums_descriptions.getJSONObject(i).getString("title"));
                    priceVo.setDescription(premiums_descriptions.getJSONObject(i).getString("description"));
                    priceVo.setIcon(premiums_descriptions.getJSONObject(i).getString("icon"));
                    priceVos.add(priceVo);
                }
                this.premium_descriptions = priceVos;
            }
        }
        // These top-level values use the value getters, so missing keys give false and 0. They are
        // read last, so they override any value set before parse.
        is_discounted = jsonObject.getBooleanValue("is_discounted");
        saving = jsonObject.getIntValue("saving");

    }

    /**
     * Two overloads exist: a boxed argument, including null, resolves here, and a primitive
     * argument resolves to the next overload.
     */
    public void setIs_discounted(Boolean is_discounted) {
        this.is_discounted = is_discounted;
    }

    public void setIs_discounted(boolean is_discounted) {
        this.is_discounted = is_discounted;
    }


    public Boolean getIs_discounted() {
        return is_discounted;
    }

    public List<VipPriceVo> getOffer_premium_products() {
        return offer_premium_products;
    }

    public List<PreminumDescriptionBean> getPremium_descriptions() {
        return premium_descriptions;
    }

    public List<VipPriceVo> getPremium_products() {
        return premium_products;
    }

    public long getResidue_time() {
        return residue_time;
    }

    public int getSaving() {
        return saving;
    }

    public String getTitle() {
        return title;
    }

    public PrivillegesBean getUser() {
        return user;
    }

    /**
     * This unboxes is_discounted and throws if it is still null.
     */
    public boolean isIs_discounted() {
        return is_discounted;
    }

    public void setOffer_premium_products(List<VipPriceVo> offer_premium_products) {
        this.offer_premium_products = offer_premium_products;
    }

    public void setPremium_descriptions(List<PreminumDescriptionBean> premium_descriptions) {
        this.premium_descriptions = premium_descriptions;
    }

    public void setPremium_products(List<VipPriceVo> premium_products) {
        this.premium_products = premium_products;
    }

    public void setResidue_time(long residue_time) {
        this.residue_time = residue_time;
    }

    public void setSaving(int saving) {
        this.saving = saving;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(PrivillegesBean user) {
        this.user = user;
    }
}
