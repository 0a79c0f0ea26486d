/*
 * Copies the launch intent's "type" and "uid" extras into a ReportActivity's reportType and
 * targetId when ARouter injects it.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
// ARouter finds this injector by the activity's class name plus "$$ARouter$$Autowired"
class `ReportActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = target as ReportActivity
    // When the intent has no extras, or an extra is absent, the field keeps its current value as
    // the default.
    substitute.reportType = if (substitute.intent.extras ==
        null) substitute.reportType 
        else substitute.intent.extras!!.getString("type", substitute.reportType)
    substitute.targetId = if (substitute.intent.extras ==
        null) substitute.targetId 
        else substitute.intent.extras!!.getString("uid", substitute.targetId)
  }
}
