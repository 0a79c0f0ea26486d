/*
 * Copies the launching intent's "name" extra into MyAccountActivity.targetName when ARouter
 * injects that activity, keeping the current value if there are no extras or no such key; it also
 * looks up ARouter's SerializationService.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MyAccountActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as MyAccountActivity

        val extras = substitute.intent.extras
        substitute.targetName = extras?.getString("name", substitute.targetName)
            ?: substitute.targetName
    }
}
