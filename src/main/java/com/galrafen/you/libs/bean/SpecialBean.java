/*
 * Builds a profile summary from a fastjson JSONObject, copying each scalar value and turning the
 * interests and myfeatures arrays into SpecialTagsBean lists. parse only touches a field whose key
 * is present, so fields keep their earlier values when a later object omits them. Boxed Booleans
 * let callers tell an absent flag, which stays null, from false.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class SpecialBean implements IJson {
    private int age;
    private String birthday;
    private String cover;
    private String id;
    /**
     * Stays null unless a parsed object carried a non-empty interests array; parse never sets it
     * to an empty list.
     */
    private List<SpecialTagsBean> interests;
    /**
     * Boxed, like online, recently_active and vip: null means no parsed object ever contained the
     * key.
     */
    private Boolean locked;
    private List<SpecialTagsBean> myfeatures;
    private String nick_name;
    private Boolean online;
    private Boolean recently_active;
    private String text;
    private Boolean vip;

    @Override
    public void parse(JSONObject obj) {
        if (obj.containsKey("locked")) {
            this.locked = obj.getBoolean("locked");
        }
        if (obj.containsKey("online")) {
            this.online = obj.getBoolean("online");
        }
        if (obj.containsKey("recently_active")) {
            this.recently_active = obj.getBoolean("recently_active");
        }
        if (obj.containsKey("vip")) {
            this.vip = obj.getBoolean("vip");
        }
        if (obj.containsKey("id")) {
            this.id = obj.getString("id");
        }
        if (obj.containsKey("nick_name")) {
            this.nick_name = obj.getString("nick_name");
        }
        if (obj.containsKey("birthday")) {
            this.birthday = obj.getString("birthday");
        }
        if (obj.containsKey("birthday")) {
            this.birthday = obj.getString("birthday");
        }

        if (obj.containsKey("cover")) {
            this.cover = obj.getString("cover");
        }
        if (obj.containsKey("text")) {
            this.text = obj.getString("text");
        }
        // age is a primitive int, so it stays 0 until an object that carries age is parsed.
        if (obj.containsKey("age")) {
            this.age = obj.getInteger("age");
        }
        // A present but null or empty array is skipped, leaving any list from an earlier parse in
        // place; a non-empty one replaces it with a fresh list in array order. Example: two
        // entries give a two-element list whose beans carry the icon and name of each entry.
        if (obj.containsKey("interests")) {
            JSONArray array = obj.getJSONArray("interests");
            if (null != array && array.size() > 0) {
                interests = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    SpecialTagsBean bean = new SpecialTagsBean();
                    bean.setIcon(array.getJSONObject(i).getString("icon"));
                    bean.setName(array.getJSONObject(i).getString("name"));
                    interests.add(bean);
                }
            }
        }
        // Same pattern as interests, except parse sets only the name on these beans and never the
        // icon.
        if (obj.containsKey("myfeatures")) {
            JSONArray array = obj.getJSONArray("myfeatures");
            if (null != array && array.size() > 0) {
                myfeatures = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    SpecialTagsBean bean = new SpecialTagsBean();
                    bean.setName(array.getJSONObject(i).getString("name"));
                    myfeatures.add(bean);
                }
            }
        }
    }


    public int getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCover() {
        return cover;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this bean.
     */
    public List<SpecialTagsBean> getInterests() {
        return interests;
    }

    public Boolean getLocked() {
        return locked;
    }

    public List<SpecialTagsBean> getMyfeatures() {
        return myfeatures;
    }

    public String getNick_name() {
        return nick_name;
    }

    public Boolean getOnline() {
        return online;
    }

    public Boolean getRecently_active() {
        return recently_active;
    }

    public String getText() {
        return text;
    }

    public Boolean getVip() {
        return vip;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterests(List<SpecialTagsBean> interests) {
        this.interests = interests;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public void setMyfeatures(List<SpecialTagsBean> myfeatures) {
        this.myfeatures = myfeatures;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setRecently_active(Boolean recently_active) {
        this.recently_active = recently_active;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }
}
