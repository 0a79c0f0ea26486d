/*
 * Copies the "name" extra into aboutMe and the "save" and "comeFromMatch" booleans into saveMode
 * and comeFromMatch. Each field keeps its current value when its extra is missing.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
/**
 * Injects the @Autowired extras of EditAboutmeActivity; looked up by ARouter through its class name.
 */
class `EditAboutmeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(activity: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val t = activity as EditAboutmeActivity
        val extras = t.intent.extras
        // A null extras bundle skips the string read and leaves aboutMe unchanged.
        t.aboutMe = if (null == extras) t.aboutMe else extras.getString("name", t.aboutMe)
        t.saveMode = t.intent.getBooleanExtra("save", t.saveMode)
        t.comeFromMatch = t.intent.getBooleanExtra("comeFromMatch", t.comeFromMatch)
    }
}
