/*
 * Copies the "name", "mysex" and "seeksex" extras from the starting intent into an
 * AgeSelectActivity's fields when ARouter injects it. A field keeps its current value if the
 * intent has no extras bundle or the key is absent, because that value is passed as the getString
 * default.
 */
package com.norrero.moon.register

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `AgeSelectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        // The cast throws ClassCastException if inject is handed any object other than an
        // AgeSelectActivity.
        val substitute = `object` as AgeSelectActivity
        substitute.userName = if ((substitute.intent.extras != null)
        ) substitute.intent.extras!!.getString(
                "name", substitute.userName) else substitute.userName
        substitute.mySex = if ((substitute.intent.extras != null)
        ) substitute.intent.extras!!.getString(
                "mysex", substitute.mySex) else substitute.mySex
        substitute.seekSex = if ((substitute.intent.extras != null)
        ) substitute.intent.extras!!.getString(
                "seeksex", substitute.seekSex) else substitute.seekSex
    }
}
