/*
 * Picks the Random source by Android version: FastRandom when the SDK level is unknown or at least
 * 7.0 (N), otherwise whatever BaseRandom.createRandom returns. The level is read once by
 * reflection and cached lazily.
 */
package app.random

import android.os.Build
import app.fastrandom.FastRandom
import app.platform.BaseRandom
import kotlin.random.Random

class VersionGatedRandom : BaseRandom() {

    // 版本未知或不低于 Android 7.0 时使用 FastRandom
    private val isAbove7 get() = SdkVersion.sdkInt == null || SdkVersion.sdkInt!! >= Build.VERSION_CODES.N

    /**
     * The version check runs on every call, but SdkVersion.sdkInt is computed only on first
     * access.
     */
    override fun createRandom(): Random {
        return if (isAbove7) {
            FastRandom()
        } else {
            super.createRandom()
        }
    }

    /**
     * 通过反射读取的系统版本号
     */
    private class SdkVersion {
        companion object {
            /**
             * 读取失败或不是正数时为 null
             */
            val sdkInt: Int? by lazy {
                try {
                    val versionClass = Class.forName("android.os.Build\$VERSION")

                    // A missing field, or a value that is not an Int, ends up as null. Any
                    // exception thrown during the lookup is caught below and also gives null.
                    val sdk = versionClass.getField("SDK_INT").get(null) as? Int

                    sdk?.takeIf { it > 0 }
                } catch (t: Throwable) {
                    null
                }
            }
        }
    }
}
