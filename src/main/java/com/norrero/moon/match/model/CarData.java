/*
 * Holds one user profile read from a JSON object: text fields such as name, birthday, age and
 * address, optional video links, status flags, a list of the user's own feature tags, an avatar
 * and a list of cover images. parse copies each field only when its key is present, so repeated
 * calls merge into the existing values instead of resetting them. The avatar is the exception and
 * is replaced on every call. Getters and setters expose every field, and favfeatures is filled
 * only through its setter.
 */
package com.norrero.moon.match.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norrero.moon.me.bean.FeaturesTag;
import com.galrafen.you.libs.bean.CarAvatarData;
import com.galrafen.you.libs.http.api.IJson;

import java.util.ArrayList;
import java.util.List;

public class CarData implements IJson {
    private String id;
    private String nick_name;
    private String birthday;
    private String gender;
    private String age;
    private String sexuality;
    private String address;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    private String video;
    private String video_cover;
    /**
     * Set only through setFavfeatures; parse never reads a "favfeatures" key.
     */
    private List<String> favfeatures;
    /**
     * Stays null after parse unless the JSON has a non-empty "myfeatures" array.
     */
    private List<FeaturesTag> myfeatures;
    /**
     * Non-null after any parse of a non-null object, even when the JSON has no avatar.
     */
    private CarAvatarData avatar;
    private List<CarAvatarData> covers;
    private boolean online;
    private boolean recently_active;
    private boolean vip;
    private boolean nearby;
    private boolean flashchat;

    public boolean isFlashchat() {
        return flashchat;
    }

    public void setFlashchat(boolean flashchat) {
        this.flashchat = flashchat;
    }

    public boolean isNearby() {
        return nearby;
    }

    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }

    public CarData() {
    }

    @Override
    public void parse(JSONObject jsonObject) {
        // A null object leaves every field, including avatar, unchanged.
        if (jsonObject == null) {
            return;
        }
        // Only the key's presence is checked, so a key holding JSON null still overwrites the
        // field with null.
        if (jsonObject.containsKey("id")) {
            this.id = jsonObject.getString("id");
        }

        if (jsonObject.containsKey("nick_name")) {
            this.nick_name = jsonObject.getString("nick_name");
        }

        if (jsonObject.containsKey("birthday")) {
            this.birthday = jsonObject.getString("birthday");
        }

        if (jsonObject.containsKey("gender")) {
            this.gender = jsonObject.getString("gender");
        }

        if (jsonObject.containsKey("age")) {
            this.age = jsonObject.getString("age");
        }

        if (jsonObject.containsKey("sexuality")) {
            this.sexuality = jsonObject.getString("sexuality");
        }

        if (jsonObject.containsKey("address")) {
            this.address = jsonObject.getString("address");
        }

        if (jsonObject.containsKey("video")) {
            this.video = jsonObject.getString("video");
        }
        if (jsonObject.containsKey("video_cover")) {
            this.video_cover = jsonObject.getString("video_cover");
        }
        // getBooleanValue turns a null value into false, so a flag that is present but null is
        // cleared.
        if (jsonObject.containsKey("online")) {
            this.online = jsonObject.getBooleanValue("online");
        }
        if (jsonObject.containsKey("recently_active")) {
            this.recently_active = jsonObject.getBooleanValue("recently_active");
        }
        if (jsonObject.containsKey("vip")) {
            this.vip = jsonObject.getBooleanValue("vip");
        }
        if (jsonObject.containsKey("nearby")) {
            this.nearby = jsonObject.getBooleanValue("nearby");
        }
        if (jsonObject.containsKey("flashchat")) {
            this.flashchat = jsonObject.getBooleanValue("flashchat");
        }
        if (jsonObject.containsKey("myfeatures")) {
            JSONArray jsonArray = jsonObject.getJSONArray("myfeatures");
            // A null or empty array keeps the previous list. A non-empty one replaces it with a
            // new list holding only each element's "name", so [{"name":"A"},{"name":"B"}] gives
            // two tags, A and B.
            if (jsonArray != null && jsonArray.size() > 0) {
                myfeatures = new ArrayList<FeaturesTag>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    FeaturesTag car = new FeaturesTag();
                    car.setName(jsonArray.getJSONObject(i).getString("name"));
                    myfeatures.add(car);
                }
            }
        }
        // The avatar is replaced before the key check, so an earlier avatar is dropped even when
        // this JSON has none. Without a non-empty "avatar" object, the new one keeps its default
        // fields.
        avatar = new CarAvatarData();
        if (jsonObject.containsKey("avatar")) {
            // This local variable shadows the field, which is why the parse call goes through
            // this.avatar.
            JSONObject avatar = jsonObject.getJSONObject("avatar");
            if (avatar != null && !avatar.isEmpty()) {
                this.avatar.parse(avatar);
            }
        }
        if (jsonObject.containsKey("covers")) {
            JSONArray jsonArray = jsonObject.getJSONArray("covers");
            // Follows the same rule as myfeatures, but each element contributes its "url" and
            // "signed_id", so [{"url":"u1","signed_id":"s1"}] yields one CarAvatarData with those
            // two values.
            if (jsonArray != null && jsonArray.size() > 0) {
                covers = new ArrayList<CarAvatarData>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    CarAvatarData car = new CarAvatarData();
                    car.setUrl(jsonArray.getJSONObject(i).getString("url"));
                    car.setSigned_id(jsonArray.getJSONObject(i).getString("signed_id"));
                    covers.add(car);
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Age is the string read from the JSON "age" key; nothing here derives it from birthday.
     */
    public String getAge() {
        return age;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isRecently_active() {
        return recently_active;
    }

    public boolean isVip() {
        return vip;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setRecently_active(boolean recently_active) {
        this.recently_active = recently_active;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSexuality() {
        return sexuality;
    }

    public void setSexuality(String sexuality) {
        this.sexuality = sexuality;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<String> getFavfeatures() {
        return favfeatures;
    }

    public void setFavfeatures(List<String> favfeatures) {
        this.favfeatures = favfeatures;
    }

    public List<FeaturesTag> getMyfeatures() {
        return myfeatures;
    }

    public void setMyfeatures(List<FeaturesTag> myfeatures) {
        this.myfeatures = myfeatures;
    }

    public CarAvatarData getAvatar() {
        return avatar;
    }

    public void setAvatar(CarAvatarData avatar) {
        this.avatar = avatar;
    }

    public List<CarAvatarData> getCovers() {
        return covers;
    }

    public void setCovers(List<CarAvatarData> covers) {
        this.covers = covers;
    }
}
