/*
 * Copies the "name" extra from a SettingsActivity's launching intent into its userName field when
 * ARouter injects it. If the intent has no extras, or has no "name" key, the field keeps its
 * current value.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SettingsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = `object` as SettingsActivity
        // Passing the current userName as the default means a missing key leaves it unchanged.
        substitute.userName =
            if (null == substitute.intent.extras) substitute.userName else substitute.intent.extras!!
                .getString("name", substitute.userName)
    }
}
