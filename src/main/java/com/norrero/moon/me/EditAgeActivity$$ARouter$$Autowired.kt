/*
 * Copies four string extras into an EditAgeActivity: birthday, plus year, month and day into
 * selectedYear, selectedMonth and selectedDay. When the intent has no extras bundle, or a key is
 * missing, the field keeps its current value.
 */
package com.norrero.moon.me

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
/**
 * Injects the @Autowired extras of EditAgeActivity; looked up by ARouter through its class name.
 */
class `EditAgeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(activity: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val t = activity as EditAgeActivity
        val extras = t.intent.extras
        // The year, month and day strings are later converted with toInt to seed the date dialog.
        t.birthday = if (null == extras) t.birthday else extras.getString("birthday", t.birthday)
        t.selectedYear = if (null == extras) t.selectedYear else extras.getString("year", t.selectedYear)
        t.selectedMonth = if (null == extras) t.selectedMonth else extras.getString("month", t.selectedMonth)
        t.selectedDay = if (null == extras) t.selectedDay else extras.getString("day", t.selectedDay)
    }
}
