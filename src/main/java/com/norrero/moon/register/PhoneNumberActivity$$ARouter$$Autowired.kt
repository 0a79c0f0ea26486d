/*
 * Sets PhoneNumberActivity's type field from the launch intent when ARouter injects it, keeping
 * the current value when the intent has no extras.
 */
package com.norrero.moon.register

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `PhoneNumberActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // Throws if ARouter passes anything but a PhoneNumberActivity, so this injector only works
        // for that class.
        val substitute = `object` as PhoneNumberActivity
        // "type" is "auth" (sign-in) or "authbind" (binding a number); it keeps its value when the
        // extra is absent.
        substitute.type = substitute.intent.extras?.getString("type", substitute.type) ?: substitute.type
    }
}
