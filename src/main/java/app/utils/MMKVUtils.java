/*
 * Implements KeyValueStore on MMKV's default instance through one shared object. Each call fetches
 * the default instance again, so MMKV must be initialized before any method here runs. Writes go
 * through put or putBoolean, and reads take a default for missing keys.
 */
package app.utils;

import com.tencent.mmkv.MMKV;

/**
 * The key-value store on MMKV, which StorageKt.getStore() picks when BaseApplication could start MMKV.
 */
public class MMKVUtils implements KeyValueStore {

    private static final MMKVUtils instance = new MMKVUtils();

    public static MMKVUtils getInstance() {
        return instance;
    }

    private MMKV kv() {
        return MMKV.defaultMMKV();
    }

    @Override
    public int getInt(String key, int defValue) {
        return kv().decodeInt(key, defValue);
    }

    @Override
    public String getString(String key) {
        // A missing key gives an empty string instead of null.
        return kv().decodeString(key, "");
    }

    @Override
    public void put(String key, Object object) {
        // Only String, Long, Integer and Boolean values are stored. Any other type, or null, is
        // ignored without an error.
        if (object instanceof String) {
            kv().encode(key, (String) object);
        } else if (object instanceof Long) {
            kv().encode(key, (Long) object);
        } else if (object instanceof Integer) {
            kv().encode(key, (Integer) object);
        } else if (object instanceof Boolean) {
            kv().encode(key, (Boolean) object);
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return kv().decodeBool(key, defaultValue);
    }

    @Override
    public String getStringOrDefault(String key, String defaultValue) {
        return kv().decodeString(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return kv().decodeLong(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean val) {
        kv().encode(key, val);
    }

    @Override
    public void clear() {
        // Removes every key in the default instance, not only the keys written through this class.
        kv().clearAll();
    }

    @Override
    public void remove(String key) {
        kv().removeValueForKey(key);
    }
}
