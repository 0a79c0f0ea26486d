/*
 * Settings screen that shows the app version and draws six labels slightly heavier. Taps route
 * either to the account screen or to the web screen with a URL. onCreate inflates and sets the
 * binding, fills userName from the "name" extra, and makes the status bar transparent. It then
 * calls initView, which depends on the binding already being assigned.
 */
package com.norrero.moon.me

import android.graphics.Paint
import android.os.Bundle
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.databinding.MeSettingsBinding
import com.crush.magicmatch.R
import com.galrafen.you.libs.base.BaseActivity
import app.utils.ViewUtils

@Route(path = "/me/settings_activity")
class SettingsActivity : BaseActivity() {
    /**
     * ARouter fills this from the "name" extra during inject; if the extra is absent it stays
     * null.
     */
    @JvmField
    @Autowired(name = "name")
    var userName: String? = null
    private lateinit var binding: MeSettingsBinding
    private fun initView() {
        // Spacer matching the status bar height, since the window is laid out behind the status
        // bar.
        binding.dividerView.layoutParams.let { params ->
            params.height = ViewUtils.getStatusBarHeight()
            params.width = ViewUtils.getStatusBarHeight()
            binding.dividerView.layoutParams = params
        }
        binding.versionNameText.text = ViewUtils.getVersionName(this)
        binding.accountLayout.setOnClickListener { ARouter.getInstance().build("/me/myaccount_activity").navigation() }
        // FILL_AND_STROKE with a 0.7 px stroke also outlines each glyph, which thickens the text
        // without changing its typeface. The same two settings are repeated for each of the six
        // labels.
        binding.myText.paint.let {
            it.style = Paint.Style.FILL_AND_STROKE
            it.strokeWidth = 0.7f
        }
        binding.versionText.paint.let {
            it.style = Paint.Style.FILL_AND_STROKE
            it.strokeWidth = 0.7f
        }
        binding.communityText.paint.let {
            it.style = Paint.Style.FILL_AND_STROKE
            it.strokeWidth = 0.7f
        }
        binding.policyText.paint.let {
            it.style = Paint.Style.FILL_AND_STROKE
            it.strokeWidth = 0.7f
        }
        binding.termsText.paint.let {
            it.style = Paint.Style.FILL_AND_STROKE
            it.strokeWidth = 0.7f
        }
        binding.paymentText.paint.let {
            it.style = Paint.Style.FILL_AND_STROKE
            it.strokeWidth = 0.7f
        }
        binding.backButton.setOnClickListener { this@SettingsActivity.finish() }
        // The policy and terms URLs come from string resources. The payment URL is fixed, and the
        // community URL is a host prefix with a resource string appended.
        binding.policyLayout.setOnClickListener {
            ARouter.getInstance().build("/main/web_activity").withString(
                "url", getString(
                    R.string.url_pravicy
                )
            ).navigation()
        }
        binding.paymentLayout.setOnClickListener {
            ARouter.getInstance().build("/main/web_activity").withString(
                "url",
                "https://user-cdn.sample-host.example/public_files/terms/Payment%20Agreement.html"
            ).navigation()
        }
        binding.termsLayout.setOnClickListener {
            ARouter.getInstance().build("/main/web_activity").withString(
                "url", getString(
                    R.string.url_agreement
                )
            ).navigation()
        }
        binding.communityLayout.setOnClickListener {
            // The resource text is appended right after the prefix's trailing slash, so it is
            // expected to be a relative path.
            ARouter.getInstance().build("/main/web_activity").withString("url", "https://api.sample-host.example/" + getString(
                R.string.url_communti
            )).navigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MeSettingsBinding.inflate(getLayoutInflater())
        setContentView(binding.getRoot())
        // Must follow setContentView only by convention; it reads the intent extras, not the
        // views.
        ARouter.getInstance().inject(this)
        window.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            it.statusBarColor = resources.getColor(R.color.picture_color_transparent)
            // layout behind the status bar with dark status bar icons
            it.decorView.systemUiVisibility = 9216
        }
        // Called last because initView dereferences the lateinit binding, which would throw if it
        // were not yet assigned.
        initView()
    }
}
