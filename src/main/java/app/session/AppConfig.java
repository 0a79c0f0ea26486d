/*
 * Keeps the signed-in user's record as one JSON object, loaded lazily from the key-value store
 * under "USER" and written back whole after every change. Getters call loadUser first, so the
 * first read parses the stored text, and an empty or unparsable value becomes an empty object.
 * Setters change one field and re-serialize the entire object, while setUserInfo replaces or
 * clears it.
 */
package app.session;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mmkv.MMKV;

import app.utils.StorageKt;

import java.util.ArrayList;
import java.util.List;

public class AppConfig{

    private JSONObject user;

    /**
     * Returns at once while a record is loaded, so the store is read again only after setUserInfo
     * sets user to null.
     */
    private void loadUser(){
        if (user != null) {
            return;
        }

        String userJson = StorageKt.getStore().getStringOrDefault("USER", "");
        if (TextUtils.isEmpty(userJson)){
            user = new JSONObject();
        }else{
            try {
                user = JSON.parseObject(userJson);
            } catch (Exception e) {
                user = new JSONObject();
            }
        }
    }

    private static AppConfig instance;

    /**
     * Created on first call and then shared.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            synchronized (AppConfig.class) {
                if (instance == null) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Does not call loadUser, so it returns "" before any other getter has loaded the record;
     * otherwise gives the url of the first entry in covers.
     */
    public String getCoverUrl(){
        if (user != null && user.containsKey("covers")) {
            if (user.getJSONArray("covers").size() > 0) {
                JSONObject o = (JSONObject) user.getJSONArray("covers").get(0);
                return o.getString("url");
            }
        }
        return "";
    }

    /**
     * Like getCoverUrl, it skips loadUser and reads avatar.url.
     */
    public String getAvatarUrl(){
        if (user != null && user.containsKey("avatar")) {
            JSONObject o = user.getJSONObject("avatar");
            return o.getString("url");
        }
        return "";
    }


    public String getString(String key, String value){
        loadUser();

        if (user.containsKey(key)){
            return user.getString(key);
        }
        return value;
    }

    /**
     * A present key gives the stored value converted by getBooleanValue, not the default.
     */
    public boolean getBoolean(String key, boolean value){
        loadUser();

        if (user.containsKey(key)){
            return user.getBooleanValue(key);
        }
        return value;
    }

    public String getGoogleMapKey(){
        return getString("google_map_key_android", "");
    }

    public void setFavFeatures(String features){
        loadUser();

        user.put("favfeatures", features);
        StorageKt.getStore().put("USER", user.toJSONString());
    }

    public String getFavFeatures(){
        return getString("favfeatures", "");
    }

    /**
     * A null or empty object clears both the memory copy and the stored record; the next getter
     * then reloads from the emptied store and starts from an empty object.
     */
    public void setUserInfo(JSONObject user){
        if (user != null && user.size() > 0){
            this.user = user;
            StorageKt.getStore().put("USER", this.user.toJSONString());
        }else{
            this.user = null;
            StorageKt.removeItem("USER");
        }
    }

    public String getGender(){
        return getString("gender", "");
    }
    public String getSexuality(){
        return getString("sexuality", "");
    }

    public String getMyFeatures(){
        return getString("myfeatures", "");
    }

    public String getNickName(){
        return getString("nick_name", "");
    }

    public void setNickName(String name){
        loadUser();

        user.put("nick_name", name);
        StorageKt.getStore().put("USER", user.toJSONString());
    }

    public String getId(){
        return getString("id", "");
    }

    public boolean isNew(){
        return getBoolean("is_new", false);
    }

    public boolean isVip(){
        return getBoolean("vip", false);
    }

    public void putValue(String key, Object value){
        loadUser();

        user.put(key, value);
        StorageKt.getStore().put("USER", user.toJSONString());
    }

    /**
     * Read from its own store key, not from the user record.
     */
    public boolean isConfigurationSwitchOn(){
        return StorageKt.getStore().getBoolean("configuration_switch", false);
    }

    /**
     * The names of the user's own features, read from the "myfeatures" array of the user record.
     */
    public List<String> getFeatureNames(){
        List<String> names = new ArrayList<>();
        String features = getMyFeatures();
        if (!TextUtils.isEmpty(features)) {
            try {
                JSONArray array = JSON.parseArray(features);
                for (int i = 0; i < array.size(); i++) {
                    Object item = array.get(i);
                    // An object entry gives its name field, anything else its text form:
                    // [{"name":"a"},"b"] gives a and b.
                    names.add(item instanceof JSONObject ? ((JSONObject) item).getString("name") : String.valueOf(item));
                }
            } catch (Exception e) {
                // A record that is not a JSON array holds no names.
            }
        }
        return names;
    }

}
