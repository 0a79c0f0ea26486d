/*
 * Copies the "uid" extra from a ReportChooseActivity's launching intent into its targetUid field
 * when ARouter injects it. If the intent has no extras, or has no "uid" key, the field keeps its
 * current value.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReportChooseActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = `object` as ReportChooseActivity
        // The current targetUid is passed as getString's default, so a missing key leaves the
        // field unchanged rather than clearing it.
        substitute.targetUid =
            if (null == substitute.intent.extras) substitute.targetUid else substitute.intent.extras!!
                .getString("uid", substitute.targetUid)
    }
}
