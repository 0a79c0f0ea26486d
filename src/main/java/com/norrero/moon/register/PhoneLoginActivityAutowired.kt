/*
 * Copies the "phone" and "type" intent extras into PhoneLoginActivity's fields when ARouter.inject
 * runs, and keeps each field's current value when the extra or the whole extras bundle is missing.
 */
package com.norrero.moon.register

import com.alibaba.android.arouter.launcher.ARouter
class `PhoneLoginActivity$$ARouter$$Autowired`: com.alibaba.android.arouter.facade.template.ISyringe{
    private var serializationService: com.alibaba.android.arouter.facade.service.SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(com.alibaba.android.arouter.facade.service.SerializationService::class.java)
        val substitute = target as PhoneLoginActivity
        // getString falls back to the field's value when the key is absent, and the elvis operator
        // covers a null extras bundle.
        substitute.phone = substitute.intent.extras?.getString("phone",substitute.phone) ?: substitute.phone
        substitute.type = substitute.intent.extras?.getString("type",substitute.type) ?: substitute.type
    }
}
