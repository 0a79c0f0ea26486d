package app.utils

import android.text.TextUtils
import com.galrafen.you.libs.base.BaseApplication
import com.tencent.mmkv.MMKV

/**
 * desc   : 键值存储的工具方法
 */

/**
 * 获取统一的存储
 * 优先使用 MMKV，可用时返回 MMKVUtils；否则返回 PreferenceStore
 */
fun getStore(): KeyValueStore {
    // Both MMKV must be enabled and MMKV.getRootDir() must return a non-empty string, otherwise
    // SharedPreferences storage is used.
    return if (BaseApplication.mmkvEnabled && !TextUtils.isEmpty(MMKV.getRootDir())) {
        MMKVUtils.getInstance()
    } else {
        PreferenceStore.getInstance()
    }
}

/**
 * 清空存储
 */
fun clearAll() {
    getStore().clear()
}

/**
 * 删除指定key的值
 */
fun removeValue(key: String) {
    getStore().remove(key)
}

/**
 * 别名：删除指定key的值
 */
fun removeItem(key: String) = removeValue(key)
