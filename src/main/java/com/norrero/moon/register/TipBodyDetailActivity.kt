/*
 * A single screen with two actions: close simply finishes, and next clears the stored flag, opens
 * the features picker with this screen's extras and finishes.
 */
package com.norrero.moon.register

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.utils.getStore
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.crush.magicmatch.R
import com.galrafen.you.libs.base.BaseActivity

/**
 * Explains the favourite-features picker before it opens. It is shown once per sign-in (the photo
 * screen comes here while "is_fav_frature" is set) and passes its extras on unchanged.
 */
@Route(path = "/register/select_tip_body_detail_activity")
class TipBodyDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.register_tip_body_detail)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = resources.getColor(R.color.picture_color_transparent)

        findViewById<View>(R.id.iv_tip_body_close)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_tip_body_next)!!.setOnClickListener {
            // Cleared before navigating, so the photo screen skips this tip on later visits until
            // the flag is set again.
            getStore().putBoolean("is_fav_frature", false)
            ARouter.getInstance().build("/register/select_body_detail_activity")
                .with(intent.extras)
                .navigation()
            // Finishing removes the tip from the back stack, so back from the picker goes past it.
            finish()
        }
    }
}
