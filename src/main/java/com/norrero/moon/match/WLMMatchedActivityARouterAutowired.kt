/*
 * Copies intent extras into WLMMatchedActivity's three autowired fields when ARouter's inject is
 * called on the activity from onCreate.
 */
package com.norrero.moon.match

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `WLMMatchedActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService =
        ARouter.getInstance().navigation(SerializationService::class.java)

    val substitute = target as WLMMatchedActivity

    // If there are no extras, the field keeps its value; a missing key also falls back to the
    // current value, so existing defaults survive.
    substitute.userId = (if (null==substitute.intent.extras) substitute.userId else substitute.intent.extras!!.getString("uid", substitute.userId))

    substitute.avatar = (if (null==substitute.intent.extras) substitute.avatar else substitute.intent.extras!!.getString("avatar", substitute.avatar))

    substitute.targetAvatar = (if (null==substitute.intent.extras) substitute.targetAvatar else substitute.intent.extras!!.getString("target_avatar", substitute.targetAvatar))


  }
}
