/*
 * Shows a full-screen notice whose text comes from the launch intent's content extra. When an
 * email extra is present, its button copies that email to the clipboard, shows a toast and closes
 * the screen. The route annotation lets the router open the screen by its path.
 */
package com.norrero.moon.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import app.databinding.ActivityLoginOutLayoutBinding
import app.utils.ToastUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.crush.magicmatch.R
import com.galrafen.you.libs.base.BaseActivity

@Route(path = "/main/main_logout_activity")
class LoginOutActivity : BaseActivity() {
    private lateinit var mActivityLoginOutBinding: ActivityLoginOutLayoutBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityLoginOutBinding = ActivityLoginOutLayoutBinding.inflate(layoutInflater)
        // Clears the translucent bars so the transparent status bar colour set next takes effect,
        // with dark status icons and the content laid out under the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = resources.getColor(R.color.picture_color_transparent)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        setContentView(mActivityLoginOutBinding.root)
        setupViews()
    }

    private fun setupViews() {


        // Without the extra, the text from the layout stays.
        if (!TextUtils.isEmpty(intent.getStringExtra("content")))

            mActivityLoginOutBinding.attentionContent.setText(intent.getStringExtra("content"))


        // With no email extra the button gets no listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(intent.getStringExtra("email"))) {
            mActivityLoginOutBinding.emailButton.setOnClickListener {
                val clipboard =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip =
                    ClipData.newPlainText("uid", intent.getStringExtra("email"))
                clipboard.setPrimaryClip(clip)
                ToastUtils.showToast("Copied to clipbboard")
                finish()
            }
        }
    }
}
