/*
 * Fills the route fields of a BodyDetailSelectActivity from the Intent that started it, using the
 * key in each field's @Autowired annotation (for example "nick_name" goes into nickName and
 * "fromedit" into fromEdit). The four strings and the two booleans fall back to the field's
 * current value when their key is missing, so the declared defaults survive. The three lists
 * become null when their key is absent.
 */
package com.norrero.moon.register

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/** ARouter 自动装配生成代码： 给 BodyDetailSelectActivity 的 @Autowired 字段赋值 */
class `BodyDetailSelectActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)

        // Throws if target is null or of any other type, so only an instance of this activity may
        // be passed in.
        val activity = target as BodyDetailSelectActivity

        // tags
        activity.tags =
            activity.getIntent().getSerializableExtra("tags") as ArrayList<String>?

        // nickName
        activity.nickName =
            if (activity.getIntent().getExtras() == null) {
                // With no extras Bundle at all, the field keeps its value; the !! in the else
                // branch relies on this check having just seen a non-null Bundle.
                activity.nickName
            } else {
                activity.getIntent().getExtras()!!.getString("nick_name", activity.nickName)
            }

        // gender
        activity.gender =
            if (activity.getIntent().getExtras() == null) {
                activity.gender
            } else {
                activity.getIntent().getExtras()!!.getString("gender", activity.gender)
            }

        // sexuality
        activity.sexuality =
            if (activity.getIntent().getExtras() == null) {
                activity.sexuality
            } else {
                activity.getIntent().getExtras()!!.getString("sexuality", activity.sexuality)
            }

        // age
        activity.age =
            if (activity.getIntent().getExtras() == null) {
                activity.age
            } else {
                activity.getIntent().getExtras()!!.getString("age", activity.age)
            }

        // fromTag
        activity.fromTag =
            activity.getIntent().getBooleanExtra("fromTag", activity.fromTag!!)

        // fromEdit
        activity.fromEdit =
            activity.getIntent().getBooleanExtra("fromedit", activity.fromEdit!!)

        // myFeatures
        activity.myFeatures =
            activity.getIntent().getSerializableExtra("myfeatures") as ArrayList<String>?

        // covers
        activity.covers =
            activity.getIntent().getSerializableExtra("covers") as ArrayList<String>?
    }
}
