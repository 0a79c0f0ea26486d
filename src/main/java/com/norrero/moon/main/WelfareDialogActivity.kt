/*
 * Shows a reward dialog whose texts and gift list come from router extras. The OK button logs the
 * choice, posts the tu_id to the rewards endpoint, broadcasts a RewardSubmittedEvent and closes.
 * The cancel and close buttons only log their choice and close. ARouter.inject fills the annotated
 * fields, so they are only meaningful after that call in onCreate.
 */
package com.norrero.moon.main

import android.os.Bundle
import app.utils.EventTracker
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.galrafen.you.libs.base.BaseApplication
import com.galrafen.you.libs.base.BaseDialogActivity
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import databinding.ActivityWelfareDialogBinding
import app.session.EventBus
import events.RewardSubmittedEvent

@Route(path = "/main/welfare_activity")
class WelfareDialogActivity : BaseDialogActivity() {

    /**
     * ARouter fills each annotated field from the extra named in its annotation, and the field
     * stays null when that extra is absent.
     */
    @Autowired(name = "title")
    @JvmField
    var title: String? = null

    @Autowired(name = "content")
    @JvmField
    var content: String? = null

    @Autowired(name = "okButton")
    @JvmField
    var okButtonText: String? = null

    @Autowired(name = "cancelButton")
    @JvmField
    var cancelButtonText: String? = null

    @Autowired(name = "tu_id")
    @JvmField
    var tuId: String? = null

    @Autowired(name = "gifts")
    @JvmField
    var gifts: ArrayList<String>? = null

    @Autowired(name="event")
    @JvmField
    var event:String?=null

    /**
     * Created in onCreate and filled in initView with one gift per line.
     */
    lateinit var bottomContent: StringBuffer

    private lateinit var binding: ActivityWelfareDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWelfareDialogBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        // Injection has to come before initView, which reads the injected fields.
        ARouter.getInstance().inject(this)
        setBackgroundDim(true)
        this.bottomContent = StringBuffer()
        initView()
    }

    private fun initView() {


        binding.titleText.setText(this.title)
        binding.contentText.setText(this.content)
        binding.okButton.setText(this.okButtonText)
        binding.cancelButton.setText(this.cancelButtonText)
        // Gifts "a" and "b" give "a\nb\n", and with no gifts the text is empty.
        this.gifts?.forEach { content ->
            this.bottomContent.append("$content\n")
        }
        binding.giftsText.setText(this.bottomContent.toString())

        binding.okButton.setOnClickListener {
            EventTracker.instance.trackEvent(
                BaseApplication.getInstance().teInstance,
                "reward_submit", "click_type", "yes"
            )
            // The second tracking call is made only when an event extra was passed.
            this.event?.let { ev ->
                EventTracker.instance.trackEvent(
                    BaseApplication.getInstance().teInstance,
                    "tumbsup_show",
                    "event", ev,
                    "tumbsup_type", "normal"
                )
            }
            // The event is sent and the dialog closed as soon as post returns, not once the server
            // has answered.
            this.submitReward()
            app.session.EventBus.getInstance().notifyChange(RewardSubmittedEvent())
            finish()
        }

        binding.cancelButton.setOnClickListener {
            EventTracker.instance.trackEvent(
                BaseApplication.getInstance().teInstance,
                "reward_submit", "click_type", "no"
            )
            finish()
        }

        binding.closeButton.setOnClickListener {
            EventTracker.instance.trackEvent(
                BaseApplication.getInstance().teInstance,
                "reward_submit", "click_type", "close"
            )
            finish()
        }
    }

    private fun submitReward() {
        // Sends tu_id as the only parameter, and a null tuId is passed on as it is.
        HttpRequest.post("v1/rewards", RewardSubscriber(), "tu_id", this.tuId)
    }

    class RewardSubscriber : EmptyHttpSubscriber<JSONObject>()

    override fun getDialogParams(): BaseDialogActivity.DialogParams {
        return BaseDialogActivity.DialogParams(1.0f, 0.9f, 1)
    }
}
