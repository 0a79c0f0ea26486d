/*
 * Turns the items array of a JSON object into a list of PrivatePhotoBean. It copies seven keys
 * from each element through the setters, and getItems then returns the list that was built.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class PhotoResponseBean implements IJson {

    List<PrivatePhotoBean> items;

    @Override
    public void parse(JSONObject data) {
        // items stays null, not empty, when the key is absent, when the array is null or when it
        // has no elements. Callers must null-check it before iterating.
        if (data.containsKey("items")) {
            JSONArray dataArray = data.getJSONArray("items");
            if (dataArray != null && dataArray.size() > 0) {
                items = new ArrayList<>();
                for (int i = 0; i < dataArray.size(); i++) {
                    PrivatePhotoBean photoBean = new PrivatePhotoBean();
                    photoBean.setUrl(dataArray.getJSONObject(i).getString("url"));
                    photoBean.setPreview_url(dataArray.getJSONObject(i).getString("preview_url"));
                    photoBean.setPublic_url(dataArray.getJSONObject(i).getString("public_url"));
                    photoBean.setPrivate_url(dataArray.getJSONObject(i).getString("private_url"));
                    photoBean.setSigned_id(dataArray.getJSONObject(i).getString("signed_id"));
                    photoBean.setMedia_type(dataArray.getJSONObject(i).getString("media_type"));
                    // getIntValue gives 0 when duration is missing, which matches
                    // PrivatePhotoBean's own default. This reads the same keys as
                    // PrivatePhotoBean.parse but fills the bean through setters, so a key added
                    // there has to be added here as well.
                    photoBean.setDuration(dataArray.getJSONObject(i).getIntValue("duration"));
                    items.add(photoBean);
                }
            }
        }
    }

    public List<PrivatePhotoBean> getItems() {
        return items;
    }


    public void setItems(List<PrivatePhotoBean> items) {
        this.items = items;
    }


}
