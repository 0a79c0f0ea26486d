/*
 * Parses one user's JSON data into strings, boolean flags, an avatar, a list of named tags and a
 * list of cover images. The flags use getBooleanValue, so an absent key reads as false, and string
 * fields are null when their key is absent. The avatar is always a fresh CarAvatarData after
 * parse. The two lists are built only from non-empty arrays; otherwise they keep their earlier
 * value, which is null on a new object.
 */
package com.norrero.moon.me.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.galrafen.you.libs.bean.CarAvatarData;
import com.galrafen.you.libs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class FollowerData implements IJson {
    private String id;
    private String nick_name;
    private String birthday;
    private String gender;
    private String age;
    private String sexuality;
    /**
     * Maps the JSON key "new", a Java keyword that cannot be a field name, onto this field for
     * fastjson's annotation-driven binding. parse reads the same key by hand.
     */
    @JSONField(name = "new")
    private boolean newPeople;
    /**
     * parse never assigns this list; only setFavfeatures does, so it stays null unless set.
     */
    private List<String> favfeatures;
    private List<FeaturesTag> myfeatures;
    private CarAvatarData avatar;
    private List<CarAvatarData> covers;

    /**
     * All five flags are primitives that default to false, and parse overwrites each of them on
     * every call.
     */
    private boolean online, locked, recently_active, vip,unlocked_waiting;//false 不在线 true 在线

    @Override
    public void parse(JSONObject json) {
        id = json.getString("id");
        nick_name = json.getString("nick_name");
        birthday = json.getString("birthday");
        gender = json.getString("gender");
        age = json.getString("age");
        sexuality = json.getString("sexuality");
        // Like the flags below, a missing "new" key gives false.
        newPeople = json.getBooleanValue("new");
        online = json.getBooleanValue("online");
        recently_active = json.getBooleanValue("recently_active");
        vip = json.getBooleanValue("vip");
        locked = json.getBooleanValue("locked");
        unlocked_waiting = json.getBooleanValue("unlocked_waiting");
        // Only each element's name is copied, so select stays false on every tag. Elements are
        // read as JSON objects by index, which keeps the array order.
        if (json.containsKey("myfeatures")) {
            JSONArray jsonArray = json.getJSONArray("myfeatures");
            if (jsonArray != null && jsonArray.size()>0) {
                // A new list is made only for a non-empty array. An absent key or a null or empty
                // array skips this block, so a later parse does not reset myfeatures.
                myfeatures = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    FeaturesTag featuresTag = new FeaturesTag();
                    featuresTag.setName(jsonArray.getJSONObject(i).getString("name"));
                    myfeatures.add(featuresTag);
                }
            }
        }
        // Created before the key check, so getAvatar is non-null after parse. When avatar is
        // missing or empty, the object stays as constructed.
        avatar = new CarAvatarData();
        if (json.containsKey("avatar")) {
            JSONObject object = json.getJSONObject("avatar");
            if (null != object && !object.isEmpty()) {
                avatar.parse(object);
            }
        }
        // Covers differ from the avatar: each element contributes only its url string. No list is
        // created for an absent or empty array, so getCovers stays null on a new object.
        if (json.containsKey("covers")) {
            JSONArray jsonArray = json.getJSONArray("covers");
            if (jsonArray != null && jsonArray.size()>0) {
                covers = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    CarAvatarData featuresTag = new CarAvatarData();
                    featuresTag.setUrl(jsonArray.getJSONObject(i).getString("url"));
                    covers.add(featuresTag);
                }
            }
        }
    }

    public String getAge() {
        return age;
    }

    public CarAvatarData getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public List<CarAvatarData> getCovers() {
        return covers;
    }

    public List<String> getFavfeatures() {
        return favfeatures;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public List<FeaturesTag> getMyfeatures() {
        return myfeatures;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSexuality() {
        return sexuality;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isNewPeople() {
        return newPeople;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isRecently_active() {
        return recently_active;
    }

    public boolean isUnlocked_waiting() {
        return unlocked_waiting;
    }

    public boolean isVip() {
        return vip;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAvatar(CarAvatarData avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCovers(List<CarAvatarData> covers) {
        this.covers = covers;
    }

    public void setFavfeatures(List<String> favfeatures) {
        this.favfeatures = favfeatures;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMyfeatures(List<FeaturesTag> myfeatures) {
        this.myfeatures = myfeatures;
    }

    public void setNewPeople(boolean newPeople) {
        this.newPeople = newPeople;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setRecently_active(boolean recently_active) {
        this.recently_active = recently_active;
    }

    public void setSexuality(String sexuality) {
        this.sexuality = sexuality;
    }

    public void setUnlocked_waiting(boolean unlocked_waiting) {
        this.unlocked_waiting = unlocked_waiting;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
