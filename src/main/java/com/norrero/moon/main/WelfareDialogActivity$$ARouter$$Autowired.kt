/*
 * Copies the launching intent's extras into WelfareDialogActivity's fields, some under other keys:
 * okButton fills okButtonText, cancelButton fills cancelButtonText and tu_id fills tuId. The cast
 * fails for any other object.
 */
package com.norrero.moon.main

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter finds this injector by its class name
class `WelfareDialogActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(
            SerializationService::class.java
        )
        val substitute = `object` as WelfareDialogActivity
        // Each field keeps its current value when the extra is absent.
        val extras = substitute.intent.extras ?: return
        // getString with a default also returns the default when the key holds null.
        substitute.title = extras.getString("title", substitute.title)
        substitute.content = extras.getString("content", substitute.content)
        substitute.okButtonText = extras.getString("okButton", substitute.okButtonText)
        substitute.cancelButtonText = extras.getString("cancelButton", substitute.cancelButtonText)
        substitute.tuId = extras.getString("tu_id", substitute.tuId)
        // A missing list, or one stored under another type, gives null here, so the elvis keeps
        // the old gifts.
        substitute.gifts = extras.getStringArrayList("gifts") ?: substitute.gifts
        substitute.event = extras.getString("event", substitute.event)
    }
}
