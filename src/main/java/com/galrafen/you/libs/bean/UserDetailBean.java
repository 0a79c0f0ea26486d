/*
 * Parses a user profile from a fastjson JSONObject into scalar fields, nested CarAvatarData,
 * UserCanData and UserStats objects, and lists of FeaturesTag and CarAvatarData. parse first
 * assigns the scalars, then builds the two feature lists, then creates fresh avatar, can and stats
 * objects and hands each its nested JSON, and finally builds covers. After parse, avatar, can and
 * stats are non-null, while the three lists may be null.
 */
package com.galrafen.you.libs.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.you.libs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class UserDetailBean implements IJson {

    private String about_me;
    private Boolean activated;
    private String address;
    /**
     * Age is kept as the String that getString returns; nothing here converts it.
     */
    private String age;
    private CarAvatarData avatar;
    private String birthday;
    private UserCanData can;
    private List<CarAvatarData> covers;
    private List<FeaturesTag> favfeatures;
    private String gender;
    private String id;
    private List<FeaturesTag> myfeatures;
    private String nick_name;
    private String sexuality;
    private UserStats stats;
    /**
     * Boxed, but parse fills it from getBooleanValue, so after parse it is never null and an
     * absent key gives false; activated, read with getBoolean, can be null.
     */
    private Boolean vip;

    @Override
    public void parse(JSONObject obj) {
        this.id = obj.getString("id");
        this.nick_name = obj.getString("nick_name");
        this.birthday = obj.getString("birthday");
        this.gender = obj.getString("gender");
        this.age = obj.getString("age");
        this.about_me = obj.getString("about_me");
        this.activated = obj.getBoolean("activated");
        this.sexuality = obj.getString("sexuality");
        this.address = obj.getString("address");
        this.vip = obj.getBooleanValue("vip");
        // Only each entry's name is copied into a FeaturesTag, and entries keep their array order.
        if (obj.containsKey("myfeatures")) {
            JSONArray array = obj.getJSONArray("myfeatures");
            if (null != array && array.size() > 0) {
                myfeatures = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    FeaturesTag features = new FeaturesTag();
                    features.setName(array.getJSONObject(i).getString("name"));
                    myfeatures.add(features);
                }
            }
        }
        if (obj.containsKey("favfeatures")) {
            JSONArray array = obj.getJSONArray("favfeatures");
            if (null != array && array.size() > 0) {
                favfeatures = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    FeaturesTag features = new FeaturesTag();
                    features.setName(array.getJSONObject(i).getString("name"));
                    favfeatures.add(features);
                }
            }
        }
        // Created before the key check, so avatar is non-null even when the key is missing or its
        // object is empty; in that case it is simply left unparsed.
        this.avatar = new CarAvatarData();
        if (obj.containsKey("avatar")) {
            JSONObject object = obj.getJSONObject("avatar");
            if (null != object && !object.isEmpty()) {
                this.avatar.parse(object);
            }
        }
        // Same pattern as avatar: can always exists after parse, and a missing or empty object
        // leaves its four primitive flags false and flashchatable null.
        this.can = new UserCanData();
        if (obj.containsKey("can")) {
            JSONObject object = obj.getJSONObject("can");
            if (null != object && !object.isEmpty()) {
                this.can.parse(object);
            }
        }
        // stats likewise always exists; without a stats object, both block_me and unmatch_me read
        // false.
        this.stats = new UserStats();
        if (obj.containsKey("stats")) {
            JSONObject object = obj.getJSONObject("stats");
            if (null != object && !object.isEmpty()) {
                this.stats.parse(object);
            }
        }

        // Each cover gets only url and signed_id set on a fresh CarAvatarData, without calling its
        // parse, so other keys in each entry are not read. Example: three entries give a
        // three-element list in the same order.
        if (obj.containsKey("covers")) {
            JSONArray array = obj.getJSONArray("covers");
            if (null != array && array.size() > 0) {
                covers = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    CarAvatarData data = new CarAvatarData();
                    data.setUrl(array.getJSONObject(i).getString("url"));
                    data.setSigned_id(array.getJSONObject(i).getString("signed_id"));
                    covers.add(data);
                }
            }
        }
    }

    public String getAbout_me() {
        return about_me;
    }

    public String getAddress() {
        return address;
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

    public UserCanData getCan() {
        return can;
    }

    /**
     * Returns the stored list itself, which is null when no non-empty covers array has been
     * parsed.
     */
    public List<CarAvatarData> getCovers() {
        return covers;
    }

    public List<FeaturesTag> getFavfeatures() {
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

    public UserStats getStats() {
        return stats;
    }

    public Boolean getVip() {
        return vip;
    }

    public Boolean isActivated() {
        return activated;
    }

    public void setAbout_me(String about_me) {
        this.about_me = about_me;
    }

    public void setActivated(Boolean activated) {
        this.activated = activated;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public void setCan(UserCanData can) {
        this.can = can;
    }

    public void setCovers(List<CarAvatarData> covers) {
        this.covers = covers;
    }

    public void setFavfeatures(List<FeaturesTag> favfeatures) {
        this.favfeatures = favfeatures;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMyfeatures(List<FeaturesTag> myfeatures) {
        this.myfeatures = myfeatures;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSexuality(String sexuality) {
        this.sexuality = sexuality;
    }

    public void setStats(UserStats stats) {
        this.stats = stats;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }
}
