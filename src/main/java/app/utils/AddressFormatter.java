/*
 * Builds the country suffix of a displayed address from the stored country list, matching without
 * regard to case, and falls back to the raw text.
 */
package app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galrafen.you.libs.bean.CountryBean;

import java.util.List;

/**
 * Turns the country part of an address into the text shown after the rest of it: ", " and the
 * country's flag, looked up by code, map code or name in the country list cached under "countrys".
 */
public class AddressFormatter {

    public static String format(Context context, String country) {
        // The list is read and parsed on every call. With no stored list, or an empty country, the
        // country is returned as written.
        String json = StorageKt.getStore().getStringOrDefault("countrys", "");
        if (!TextUtils.isEmpty(json) && !TextUtils.isEmpty(country)) {
            try {
                List<CountryBean> countries = JSON.parseArray(json, CountryBean.class);
                for (CountryBean bean : countries) {
                    // The first bean whose code, map code or name matches wins, so "us" matches a
                    // code of "US".
                    if (country.equalsIgnoreCase(bean.getCode()) || country.equalsIgnoreCase(bean.getMap_code())
                            || country.equalsIgnoreCase(bean.getName())) {
                        return ", " + bean.getFlag();
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // A country the list does not hold is shown as written.
        return ", " + country;
    }
}
