/*
 * Shows a list of report reasons for one user and opens the report screen with the chosen reason
 * and that user's id. onCreate inflates the binding and sets it as the content view. It then fills
 * targetUid from the intent, registers with EventBus, makes the status bar transparent and wires
 * the rows. Any EmptyMarker posted on the default bus closes the screen, and onDestroy removes the
 * registration.
 */
package com.norrero.moon.me

import android.os.Bundle
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import app.databinding.MeReportChooseBinding
import com.norrero.moon.register.EmptyMarker
import com.crush.magicmatch.R
import com.galrafen.you.libs.base.BaseActivity
import app.utils.ViewUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
@Route(path = "/me/reportchoose_activity")
class ReportChooseActivity : BaseActivity() {
    @JvmField
    @Autowired(name = "uid")
    var targetUid: String? = null
    private lateinit var binding: MeReportChooseBinding
    private fun initView() {
        // Sizes the spacer to the status bar height in both dimensions, because the window is laid
        // out behind the status bar.
        binding.dividerView.layoutParams.let { params ->
            params.height = ViewUtils.getStatusBarHeight()
            params.width = ViewUtils.getStatusBarHeight()
            binding.dividerView.layoutParams = params
        }
        binding.backButton.setOnClickListener { this@ReportChooseActivity.finish() }
        // Every reason row opens the same route and differs only in its "type" string. targetUid
        // is read when the row is clicked, not when the listener is built.
        binding.fakeLayout.setOnClickListener {
            ARouter.getInstance().build("/me/report_activity")
                .withString("type", "fakeprofile")
                .withString("uid", targetUid)
                .navigation()
        }
        binding.inappropriateLayout.setOnClickListener {
            ARouter.getInstance().build("/me/report_activity")
                .withString("type", "inappropriatecontent")
                .withString("uid", targetUid)
                .navigation()
        }
        binding.maliciousLayout.setOnClickListener {
            ARouter.getInstance().build("/me/report_activity")
                .withString("type", "maliciousadvertising")
                .withString("uid", targetUid)
                .navigation()
        }
        binding.saleLayout.setOnClickListener {
            ARouter.getInstance().build("/me/report_activity")
                .withString("type", "saledruges")
                .withString("uid", targetUid)
                .navigation()
        }
        binding.scamLayout.setOnClickListener {
            ARouter.getInstance().build("/me/report_activity")
                .withString("type", "scam")
                .withString("uid", targetUid)
                .navigation()
        }
        binding.underageLayout.setOnClickListener {
            ARouter.getInstance().build("/me/report_activity")
                .withString("type", "underage")
                .withString("uid", targetUid)
                .navigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MeReportChooseBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        // Runs before initView and before any row can be clicked, so the forwarded uid is the
        // injected one.
        ARouter.getInstance().inject(this)
        // Needed for pictureEvent to receive events; it is paired with the unregister call in
        // onDestroy so the bus drops this instance.
        EventBus.getDefault().register(this)
        window.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            it.statusBarColor = resources.getColor(R.color.picture_color_transparent)
            // layout behind the status bar with dark status bar icons
            it.decorView.systemUiVisibility = 9216
        }
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread, so calling finish here is allowed. Any EmptyMarker posted while
     * this screen is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pictureEvent(event: EmptyMarker) {
        finish()
    }
}
