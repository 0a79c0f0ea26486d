/*
 * Copies the "name" and "save" extras of the launch intent into an EditNameActivity's nickname and
 * saveMode fields when ARouter injects it.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `EditNameActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as EditNameActivity
    // Each default is the field's current value, so a missing extra or a missing extras bundle
    // leaves the field as it was.
    substitute.nickname = if (substitute.intent.extras ==
        null) substitute.nickname 
        else substitute.intent.extras!!.getString("name", substitute.nickname)
    substitute.saveMode = substitute.intent.getBooleanExtra("save", substitute.saveMode)
  }
}
