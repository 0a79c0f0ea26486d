/*
 * Parses a user's profile JSON into strings, boxed Boolean flags, an avatar, a UserCanData object,
 * two lists of named tags and a list of cover images. Unlike FollowerData, boxed flags keep
 * absence visible: a missing key gives null rather than false. The avatar and can objects are
 * always replaced by fresh instances. The lists and three of the flags are assigned only when
 * their JSON value is present, so repeated parse calls on one object can mix old and new values.
 */
package com.norrero.moon.me.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.bean.FeaturesTag;
import com.galrafen.you.libs.bean.CarAvatarData;
import com.galrafen.you.libs.bean.UserCanData;
import com.galrafen.you.libs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class UserDetailBean implements IJson{
    private String id;
    private String nick_name;
    private String birthday;
    private String gender;
    private String age;
    private String about_me;
    /**
     * Every Boolean field here may be null. A caller that unboxes one, as in if (getVip()), gets a
     * NullPointerException when the key was absent.
     */
    private Boolean activated;
    private Boolean is_new;
    private String sexuality;
    private List<FeaturesTag> favfeatures;
    private List<FeaturesTag> myfeatures;
    private CarAvatarData avatar;
    private List<CarAvatarData> covers;
    private String address;
    private Boolean nearby;
    private Boolean flashchat;
    private UserCanData can;
    private String video;
    private String video_cover;
    private Boolean online;
    private Boolean recently_active;
    private String google_map_key_android;


    private Boolean vip;

    @Override
    public void parse(JSONObject json) {
        id = json.getString("id");
        nick_name = json.getString("nick_name");
        birthday = json.getString("birthday");
        gender = json.getString("gender");
        age = json.getString("age");
        about_me = json.getString("about_me");
        // getBoolean returns null for a missing key and the result is stored as is, so activated,
        // online, recently_active and vip become null whenever their key is absent.
        activated = json.getBoolean("activated");
        sexuality = json.getString("sexuality");
        address = json.getString("address");
        video = json.getString("video");
        video_cover = json.getString("video_cover");
        google_map_key_android = json.getString("google_map_key_android");
        online = json.getBoolean("online");
        recently_active = json.getBoolean("recently_active");
        vip = json.getBoolean("vip");
        // These three flags are set only when the key holds a non-null value; otherwise the
        // earlier value stays. Example: parse {"nearby":true} and then parse {}. nearby stays
        // true, while online becomes null.
        if(json.getBoolean("flashchat")!=null) {
            flashchat = json.getBoolean("flashchat");
        }
        if(json.getBoolean("is_new")!=null) {
            is_new = json.getBoolean("is_new");
        }
        if(json.getBoolean("nearby")!=null) {
            nearby = json.getBoolean("nearby");
        }

        // Only each element's name is copied into a FeaturesTag, so select keeps its default of
        // false. favfeatures below is built the same way.
        if (json.containsKey("myfeatures")) {
            JSONArray jsonArray = json.getJSONArray("myfeatures");
            if (jsonArray != null && jsonArray.size() > 0) {
                // Built only for a non-empty array, so an absent or empty array leaves the
                // previous list, which is null on a new object.
                myfeatures= new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    FeaturesTag featuresTag = new FeaturesTag();
                    featuresTag.setName(jsonArray.getJSONObject(i).getString("name"));
                    myfeatures.add(featuresTag);
                }
            }
        }
        if (json.containsKey("favfeatures")) {
            JSONArray jsonArray = json.getJSONArray("favfeatures");
            if (jsonArray != null && jsonArray.size() > 0) {
                favfeatures= new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    FeaturesTag featuresTag = new FeaturesTag();
                    featuresTag.setName(jsonArray.getJSONObject(i).getString("name"));
                    favfeatures.add(featuresTag);
                }
            }
        }

        // Always replaced by a new CarAvatarData before the key check, so getAvatar is non-null
        // after parse. A missing or empty avatar object leaves it as constructed.
        avatar = new CarAvatarData();
        if (json.containsKey("avatar")) {
            JSONObject object = json.getJSONObject("avatar");
            if (object != null && !object.isEmpty()) {
                avatar.parse(object);
            }
        }
        // Same pattern as avatar: getCan returns a fresh UserCanData even when can is absent or
        // empty.
        can = new UserCanData();
        if (json.containsKey("can")) {
            JSONObject object = json.getJSONObject("can");
            if (object != null && !object.isEmpty()) {
                can.parse(object);
            }
        }
        // Unlike FollowerData, which keeps only each cover's url, every element here goes whole to
        // CarAvatarData.parse, so any fields that parse reads are kept.
        if (json.containsKey("covers")) {
            JSONArray jsonArray = json.getJSONArray("covers");
            if (jsonArray != null && jsonArray.size()>0) {
                covers = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    CarAvatarData featuresTag = new CarAvatarData();
                    featuresTag.parse(jsonArray.getJSONObject(i));
                    covers.add(featuresTag);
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

    public List<CarAvatarData>    getCovers() {
        return covers;
    }

    public List<FeaturesTag> getFavfeatures() {
        return favfeatures;
    }

    public Boolean getFlashchat() {
        return flashchat;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public Boolean getIs_new() {
        return is_new;
    }

    public List<FeaturesTag> getMyfeatures() {
        return myfeatures;
    }

    public Boolean getNearby() {
        return nearby;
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

    public String getSexuality() {
        return sexuality;
    }

    public Boolean getVip() {
        return vip;
    }

    /**
     * Returns the boxed value, which is null when activated was absent from the last parsed JSON.
     */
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

    public void setFlashchat(Boolean flashchat) {
        this.flashchat = flashchat;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_new(Boolean is_new) {
        this.is_new = is_new;
    }

    public void setMyfeatures(List<FeaturesTag> myfeatures) {
        this.myfeatures = myfeatures;
    }

    public void setNearby(Boolean nearby) {
        this.nearby = nearby;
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

    public void setSexuality(String sexuality) {
        this.sexuality = sexuality;
    }

    public void setVip(Boolean vip) {
        this.vip = vip;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }
}
