/*
 * Holds a discount and a residue_time that parse reads from JSON. Both fields are primitives that
 * default to 0.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

public class PremiumTimeBean implements IJson {
    private int discount;
    private long residue_time;

    @Override
    public void parse(JSONObject jsonObject) {
        // The containsKey guards keep the 0 defaults when a key is absent. getLong and getInteger
        // return boxed values that are unboxed into the primitive fields, so a key that is present
        // with a null value throws a NullPointerException.
        if (jsonObject.containsKey("residue_time")) {
            this.residue_time = jsonObject.getLong("residue_time");
        }
        if (jsonObject.containsKey("discount")) {
            this.discount = jsonObject.getInteger("discount");
        }
    }

    public int getDiscount() {
        return discount;
    }

    public long getResidue_time() {
        return residue_time;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setResidue_time(long residue_time) {
        this.residue_time = residue_time;
    }
}
