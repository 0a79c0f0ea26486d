/*
 * A key-value storage contract with typed getters that take defaults, a generic put, and clear and
 * remove; PreferenceStore implements it.
 */
package app.utils;

public interface KeyValueStore {

    int getInt(String key, int defValue);

     String getString(String key);

     void put(String key, Object object);

    boolean getBoolean(String key, boolean defaultValue);

    String getStringOrDefault(String key, String defaultValue);

    long getLong(String key, long defaultValue);

    void putBoolean(String Key, boolean val);

    void clear();

    void remove(String key);

}
