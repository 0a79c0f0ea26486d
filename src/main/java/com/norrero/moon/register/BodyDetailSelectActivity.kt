/*
 * Lets a user pick body features by tapping icons held in per-feature slots. A picked icon moves
 * into binding.collisionView, whose jbox2d world tilts with the accelerometer, and its name joins
 * tagList; tapping the slot again destroys its body, animates it out and puts a fresh icon back.
 * onCreate must inject the route extras first, since sexuality picks both the icon set and the
 * slots, and initView must fill layoutItems before createFeatures and scheduleAutoSelect index
 * into it. Submit returns tagList to the caller, saves it as favourite features, or posts the
 * whole registration and opens the main screen.
 */
package com.norrero.moon.register

import android.animation.Animator
import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.norrero.moon.main.LaunchActivity
import com.norrero.moon.main.MainActivity
import com.norrero.moon.main.model.LoginTokenBean
import com.norrero.moon.match.model.FavFeatureCommitBean
import com.norrero.moon.me.model.GetAvatarNameBean
import com.norrero.moon.register.bean.BodyDetailCommitBean
import com.google.gson.Gson
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.base.BaseApplication
import com.norrero.moon.me.bean.FeaturesTag
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.galrafen.you.libs.http.api.HttpSubscriber
import com.galrafen.you.libs.widget.ProgressUtil

import app.databinding.BodyDetailBinding
import app.utils.ClickGuard
import app.utils.EventTracker
import app.utils.JsonUtil
import app.utils.TapThrottle
import app.utils.ToastUtils
import app.utils.ViewUtils
import app.utils.clearAll
import app.utils.getStore
import app.session.AppConfig
import app.session.AppState

import io.rong.imkit.R
import io.rong.imkit.RongIM
import io.rong.imkit.userinfo.RongUserInfoManager
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.UserInfo

import org.greenrobot.eventbus.Subscribe
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body

import model.FeatureItem

import events.ContactEvent

@SuppressLint("UseCompatLoadingForDrawables")
@Route(path = "/register/select_body_detail_activity")
class BodyDetailSelectActivity : BaseActivity(), SensorEventListener {

    /**
     * Feature names to preselect: scheduleAutoSelect clicks the icon of every slot whose name is
     * in this list, one second after start.
     */
    @JvmField @Autowired(name = "tags") var tags: ArrayList<String>? = null
    /**
     * nickName, gender, sexuality and age are only forwarded into the registration body; sexuality
     * is also compared with "female", "male" and "other" to choose icons, slots and positions.
     */
    @JvmField @Autowired(name = "nick_name") var nickName: String? = null
    @JvmField @Autowired(name = "gender") var gender: String? = null
    @JvmField @Autowired(name = "sexuality") var sexuality: String? = null
    @JvmField @Autowired(name = "age") var age: String? = null
    /**
     * myFeatures and covers are not read here apart from being copied into BodyDetailCommitBean on
     * submit.
     */
    @JvmField @Autowired(name = "myfeatures") var myFeatures: ArrayList<String>? = null
    @JvmField @Autowired(name = "covers") var covers: ArrayList<String>? = null
    /**
     * When true, submit PUTs the selection to v1/favfeatures and closes instead of registering;
     * the generated injector dereferences this with !!, so it must keep a non-null default.
     */
    @JvmField @Autowired(name = "fromTag") var fromTag: Boolean? = false
    /**
     * When true, submit hands tagList back with result code 107 and no network call, and initView
     * relabels the button "Done".
     */
    @JvmField @Autowired(name = "fromedit") var fromEdit: Boolean? = false

    private lateinit var binding: BodyDetailBinding
    /**
     * Icon for slot i of layoutItems: 11 entries for female and male, 15 for every other value;
     * createFeatureViews and createFeatureView read it by the same index, so length and order must
     * match layoutItems.
     */
    private lateinit var featureResourceIds: IntArray
    /**
     * Names of the currently picked features, without duplicates because every add is guarded by
     * contains; refreshNextButton enables submit only while it is non-empty, and submit sends it
     * as-is.
     */
    private lateinit var tagList: ArrayList<String>
    /**
     * Slot layout and feature name per index, built by initView; index i here, in
     * featureResourceIds and in the position tables all describe the same feature.
     */
    private var layoutItems: List<FeatureItem>? = null
    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    /**
     * 1-based slot positions in the order their appear animations start; filled in initView.
     */
    private var animationOrder: IntArray? = null
    /**
     * True until scheduleAutoSelect has replayed the preselected tags; while true, clicks skip
     * ClickGuard so a burst of programmatic performClick calls is not dropped as fast clicking.
     */
    private var initializing = true

    /**
     * Read afresh on every access; when the switch is on, a few female and other icons and
     * backgrounds use their _config drawables.
     */
    private val isConfigEnabled: Boolean
        get() = AppConfig.getInstance().isConfigurationSwitchOn()

    /**
     * Requests nothing itself; handed to HttpRequest.get in fetchImToken, it connects RongIM with
     * the "token" string of the reply, passing null if the body is null.
     */
    private class ImTokenSubscriber : EmptyHttpSubscriber<JSONObject?>() {
        override fun onSuccess(json: JSONObject?, message: String?) {
            super.onSuccess(json, message)
            RongIM.connect(json?.getString("token"), ImTokenConnectCallback())
        }

        // All three connection outcomes are ignored, so nothing on this screen reacts to how the
        // IM connection ends.
        private class ImTokenConnectCallback : RongIMClient.ConnectCallback() {
            override fun onSuccess(s: String?) {}
            override fun onError(errorCode: RongIMClient.ConnectionErrorCode?) {}
            override fun onDatabaseOpened(code: RongIMClient.DatabaseOpenStatus?) {}
        }
    }

    /**
     * Receives ContactEvent from the app EventBus registered in onCreate and logs the user out to
     * LaunchActivity with the ban message and email.
     */
    @Subscribe
    fun bannedEvent(bannedEvent: ContactEvent) {
        logoutAndJump(true, bannedEvent.content, bannedEvent.email)
    }

    /**
     * Order matters: injection, the sexuality-based choice of icons, initView (which builds
     * layoutItems), then the icons, the auto-selection and the button state that all index into
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = BodyDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusMode(false)
        // Must come before any read of sexuality, tags, fromTag or fromEdit; otherwise those
        // fields still hold their declared defaults.
        ARouter.getInstance().inject(this)
        // Registered so bannedEvent is delivered; unregistered in onDestroy.
        app.session.EventBus.getInstance().register(this)

        // Installed before any IM screen can ask for a user, so Rong looks up names and avatars
        // through fetchUserInfoForIm.
        registerUserInfoProvider()

        // female and male get 11 icons, anything else (null included) the 15-icon set; for example
        // with the switch on, female index 7 uses ic_feature_w8_config and index 9
        // ic_feature_w10_config.
        when {
            sexuality == "female" -> featureResourceIds = intArrayOf(
                R.drawable.ic_feature_w1,
                R.drawable.ic_feature_w2,
                R.drawable.ic_feature_w3,
                R.drawable.ic_feature_w4,
                R.drawable.ic_feature_w5,
                R.drawable.ic_feature_w6,
                R.drawable.ic_feature_w7,
                if (isConfigEnabled) R.drawable.ic_feature_w8_config else R.drawable.ic_feature_w8,
                R.drawable.ic_feature_w9,
                if (isConfigEnabled) R.drawable.ic_feature_w10_config else R.drawable.ic_feature_w10,
                R.drawable.ic_feature_w11
            )
            sexuality == "male" -> featureResourceIds = intArrayOf(
                R.drawable.ic_feature_m1,
                R.drawable.ic_feature_m2,
                R.drawable.ic_feature_m3,
                R.drawable.ic_feature_m4,
                R.drawable.ic_feature_m5,
                R.drawable.ic_feature_m6,
                R.drawable.ic_feature_m7,
                R.drawable.ic_feature_m8,
                R.drawable.ic_feature_m9,
                R.drawable.ic_feature_m10,
                R.drawable.ic_feature_m11
            )
            else -> featureResourceIds = intArrayOf(
                R.drawable.ic_feature_o1,
                R.drawable.ic_feature_o2,
                R.drawable.ic_feature_o3,
                R.drawable.ic_feature_o4,
                R.drawable.ic_feature_o5,
                R.drawable.ic_feature_o6,
                R.drawable.ic_feature_o7,
                R.drawable.ic_feature_o8,
                R.drawable.ic_feature_o9,
                if (isConfigEnabled) R.drawable.ic_feature_o10_config else R.drawable.ic_feature_o10,
                R.drawable.ic_feature_o11,
                R.drawable.ic_feature_o12,
                R.drawable.ic_feature_o13,
                if (isConfigEnabled) R.drawable.ic_feature_o14_config else R.drawable.ic_feature_o14,
                R.drawable.ic_feature_o15
            )
        }
        // Created before any listener or refreshNextButton can read it.
        tagList = ArrayList()
        // Fills layoutItems and starts the slot appear animations; createFeatures below indexes
        // layoutItems, so this call must stay first.
        initView()
        initListener()
        // Starts accelerometer updates that drive the collision world's gravity; onDestroy stops
        // them.
        registerSensorListener()
        // Puts one icon in every slot and wires the select and deselect listeners.
        createFeatures()
        // Needs the icons already inside the slots, since it clicks each slot's first child.
        scheduleAutoSelect()
        // tagList is still empty here, so the button starts disabled; the delayed auto-selection
        // enables it later.
        refreshNextButton()

        // Slot backgrounds use the same slot-to-feature mapping as initView; for example male
        // selectOption23 gets ic_feature_m6_bg and holds the "Hairy" item, index 5.
        when {
            sexuality == "female" -> {
                binding.selectOption1.background = getDrawable(R.drawable.ic_feature_w1_bg)
                binding.selectOption12.background = getDrawable(R.drawable.ic_feature_w2_bg)
                binding.selectOption20.background = getDrawable(R.drawable.ic_feature_w3_bg)
                binding.selectOption21.background = getDrawable(R.drawable.ic_feature_w4_bg)
                binding.selectOption22.background = getDrawable(R.drawable.ic_feature_w5_bg)
                binding.selectOption23.background = getDrawable(R.drawable.ic_feature_w6_bg)
                binding.selectOption24.background = getDrawable(R.drawable.ic_feature_w7_bg)
                binding.selectOption25.background = getDrawable(if (isConfigEnabled) R.drawable.ic_feature_w8_bg_config else R.drawable.ic_feature_w8_bg)
                binding.selectOption26.background = getDrawable(R.drawable.ic_feature_w9_bg)
                binding.selectOption2.background = getDrawable(if (isConfigEnabled) R.drawable.ic_feature_w10_bg_config else R.drawable.ic_feature_w10_bg)
                binding.selectOption3.background = getDrawable(R.drawable.ic_feature_w11_bg)
            }
            sexuality == "male" -> {
                binding.selectOption1.background = getDrawable(R.drawable.ic_feature_m1_bg)
                binding.selectOption12.background = getDrawable(R.drawable.ic_feature_m2_bg)
                binding.selectOption20.background = getDrawable(R.drawable.ic_feature_m3_bg)
                binding.selectOption21.background = getDrawable(R.drawable.ic_feature_m4_bg)
                binding.selectOption22.background = getDrawable(R.drawable.ic_feature_m5_bg)
                binding.selectOption23.background = getDrawable(R.drawable.ic_feature_m6_bg)
                binding.selectOption24.background = getDrawable(R.drawable.ic_feature_m7_bg)
                binding.selectOption25.background = getDrawable(R.drawable.ic_feature_m8_bg)
                binding.selectOption26.background = getDrawable(R.drawable.ic_feature_m9_bg)
                binding.selectOption2.background = getDrawable(R.drawable.ic_feature_m10_bg)
                binding.selectOption3.background = getDrawable(R.drawable.ic_feature_m11_bg)
            }
            else -> {
                // ★ Other 性别
                binding.selectOption4.background = getDrawable(R.drawable.ic_feature_o1_bg)
                binding.selectOption5.background = getDrawable(R.drawable.ic_feature_o2_bg)
                binding.selectOption6.background = getDrawable(R.drawable.ic_feature_o3_bg)
                binding.selectOption7.background = getDrawable(R.drawable.ic_feature_o4_bg)
                binding.selectOption8.background = getDrawable(R.drawable.ic_feature_o5_bg)
                binding.selectOption9.background = getDrawable(R.drawable.ic_feature_o6_bg)
                binding.selectOption10.background = getDrawable(R.drawable.ic_feature_o7_bg)
                binding.selectOption11.background = getDrawable(R.drawable.ic_feature_o8_bg)
                binding.selectOption13.background = getDrawable(R.drawable.ic_feature_o9_bg)
                binding.selectOption14.background = getDrawable(if (isConfigEnabled) R.drawable.ic_feature_o10_bg_config else R.drawable.ic_feature_o10_bg)
                binding.selectOption15.background = getDrawable(R.drawable.ic_feature_o11_bg)
                binding.selectOption16.background = getDrawable(R.drawable.ic_feature_o12_bg)
                binding.selectOption17.background = getDrawable(R.drawable.ic_feature_o13_bg)
                binding.selectOption18.background = getDrawable(if (isConfigEnabled) R.drawable.ic_feature_o14_bg_config else R.drawable.ic_feature_o14_bg)
                binding.selectOption19.background = getDrawable(R.drawable.ic_feature_o15_bg)
            }
        }
    }

    /**
     * Both unregistrations are needed: the EventBus subscription would keep delivering
     * ContactEvent, and the sensor listener would keep calling onSensorChanged after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        app.session.EventBus.getInstance().unregister(this)
        // sensorManager is null only if registerSensorListener never ran, hence the safe call.
        sensorManager?.unregisterListener(this)
    }

    /**
     * Maps the tilt onto the physics world: gravity becomes (-x, 2y) from the raw readings, so a
     * device held upright with about 9.8 on y pulls icons with about 19.6 along y, and sideways
     * tilt pushes them along x with the opposite sign.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        val sensor = event?.sensor
        if (event != null) {
            if (null != sensor && Sensor.TYPE_ACCELEROMETER == sensor.type) {
                val x = event.values[0]
                val y = event.values[1]
                // The world may not exist yet; the safe-call assignment then skips the update.
                binding.collisionView.mJBImpl.getWorld()?.gravity = Vec2(-x, y * 2.0f)
            }
        }
    }

    /**
     * Accuracy changes do not affect the gravity mapping.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    /**
     * Only delegates to createFeatureViews.
     */
    @SuppressLint("ResourceType")
    private fun createFeatures() {
        createFeatureViews()
    }

    /**
     * Builds the icons shown on first display: one 70px ImageView per slot, placed in that slot's
     * layout. The icon's own click picks the feature and the slot's click drops it again; both
     * capture i, so each listener stays bound to one feature index.
     */
    @SuppressLint("ResourceType")
    private fun createFeatureViews() {
        val featureViews: MutableList<View> = ArrayList()
        val isOther = sexuality == "other"
        // 15 only for exactly "other"; the count must not exceed featureResourceIds or
        // layoutItems, both indexed by i.
        val count = if (isOther) 15 else 11

        for (i in 0 until count) {
            val v = ImageView(this)
            v.setImageResource(featureResourceIds[i])
            v.setTag(com.crush.magicmatch.R.id.jb_view_circle_tag, true)
            val params =
                FrameLayout.LayoutParams(
                    v.getResources().getDimensionPixelOffset(R.dimen.qb_px_70),
                    v.getResources().getDimensionPixelOffset(R.dimen.qb_px_70)
                )
            v.setLayoutParams(params)
            // During start-up the click goes straight through so scheduleAutoSelect can pick
            // several icons in one pass; afterwards ClickGuard drops rapid repeats.
            v.setOnClickListener(
                View.OnClickListener { view ->
                    if (initializing) {
                        selectFeatureView(i, view)
                        return@OnClickListener
                    }
                    if (ClickGuard.isFastClick()) {
                        return@OnClickListener
                    }
                    selectFeatureView(i, view)
                })
            featureViews.add(v)
            // The icon becomes a child of the slot layout; scheduleAutoSelect later clicks that
            // layout's child at index 0 expecting this icon.
            layoutItems?.get(i)
                ?.layout
                ?.addView(v)
            // The slot's listener only takes effect once the icon carries a jbox2d Body tag, which
            // deselectFeature checks first; tapping a slot that still holds its icon changes
            // nothing.
            layoutItems?.get(i)
                ?.layout
                ?.setOnClickListener(
                    View.OnClickListener { view ->
                        if (initializing) {
                            deselectFeature(v, i)
                            return@OnClickListener
                        }
                        if (ClickGuard.isFastClick()) {
                            return@OnClickListener
                        }
                        deselectFeature(v, i)
                    })
        }
    }

    /**
     * Picks feature i from an icon in its slot: computes a 42px start position, detaches the icon
     * from the slot, records the name and hands the icon to the collision view. Its position
     * tables repeat layoutFeatureParams, so both must change together.
     */
    private fun selectFeatureView(
        i: Int,
        view: View?
    ) {
        val params =
            FrameLayout.LayoutParams(
                getResources().getDimensionPixelOffset(R.dimen.qb_px_42),
                getResources().getDimensionPixelOffset(R.dimen.qb_px_42)
            )
        // Other layout: three columns per side, each with three rows; the left edge uses tops
        // qb_px_126, qb_px_204 and qb_px_282, and indices 3 to 5 add a leftMargin of qb_px_77 with
        // tops qb_px_168, qb_px_246 and qb_px_324. Indices 6 to 8 sit centred and 9 to 14 mirror
        // the left side on the right.
        if (sexuality == "other") {
            when (i) {
                0 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_126)
                }

                1 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_204)
                }

                2 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_282)
                }

                3 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_168)
                }

                4 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_246)
                }

                5 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_324)
                }

                6 -> {
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_131)
                }

                7 -> {
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_213)
                }

                8 -> {
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_295)
                }

                9 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_126)
                }

                10 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_204)
                }

                11 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_282)
                }

                12 -> {
                    params.gravity = Gravity.RIGHT
                    params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_168)
                }

                13 -> {
                    params.gravity = Gravity.RIGHT
                    params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_246)
                }

                14 -> {
                    params.gravity = Gravity.RIGHT
                    params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_324)
                }
            }
        } else {
            // Female and male layout: indices 0 to 8 hang from the left with individual margins,
            // and 9 and 10 sit at the right edge. Any index outside a table keeps default gravity
            // and zero margins.
            when (i) {
                0 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_11)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_146)
                }

                1 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_235)
                }

                2 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_93)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_126)
                }

                3 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_78)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_208)
                }

                4 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_67)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_289)
                }

                5 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_162)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_179)
                }

                6 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_147)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_259)
                }

                7 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_235)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_136)
                }

                8 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_230)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_224)
                }

                9 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_182)
                }

                10 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_270)
                }
            }
        }

        // view is the clicked icon and is never null from a click callback; its parent must be the
        // slot LinearLayout or the cast throws.
        view!!.setTag(com.crush.magicmatch.R.id.jb_view_circle_tag, true)
        (view.getParent() as LinearLayout).removeView(view)
        // A missing name becomes the string "null" through toString, and that string then goes
        // into tagList.
        val tag = layoutItems?.get(i)?.name
        // contains keeps tagList free of duplicates when an icon is picked twice, for example by
        // auto-select and a user tap.
        if (!tagList.contains(tag.toString())) tagList.add(tag.toString())
        refreshNextButton()
        // Once it floats in the collision view, the icon no longer reacts to its own click; it can
        // only be dropped through its slot.
        view.setClickable(false)
        // Has to follow removeView, because a View with a parent cannot be added elsewhere and
        // Android throws otherwise.
        binding.collisionView.addView(view, params)
    }

    /**
     * Same pick steps as selectFeatureView, used for icons made by createFeatureView after a
     * deselect; the start position comes from layoutFeatureParams.
     */
    private fun selectFeatureImage(
        imageView: ImageView,
        featureIndex: Int
    ) {
        val params =
            FrameLayout.LayoutParams(
                imageView.getResources().getDimensionPixelOffset(R.dimen.qb_px_42),
                imageView.getResources().getDimensionPixelOffset(R.dimen.qb_px_42)
            )
        // The ImageView was created with 70px params, but the 42px params used by addView below
        // replace them.
        layoutFeatureParams(params, featureIndex)
        imageView.setTag(com.crush.magicmatch.R.id.jb_view_circle_tag, true)
        (imageView.getParent() as LinearLayout).removeView(imageView)
        imageView.setClickable(false)
        val tag = layoutItems?.get(featureIndex)?.name
        if (!tagList.contains(tag.toString())) tagList.add(tag.toString())
        refreshNextButton()
        // The name is recorded and the button refreshed before the icon enters the world, so
        // submit is enabled as soon as this returns.
        binding.collisionView.addView(imageView, params)
    }

    /**
     * Sets the gravity and margins for index i in place on the passed params; the values match
     * selectFeatureView's tables entry for entry, for example other index 12 gives RIGHT with
     * rightMargin qb_px_77 and topMargin qb_px_168.
     */
    private fun layoutFeatureParams(
        params: FrameLayout.LayoutParams,
        i: Int
    ) {
        if (sexuality == "other") {
            when (i) {
                0 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_126)
                }

                1 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_204)
                }

                2 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_282)
                }

                3 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_168)
                }

                4 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_246)
                }

                5 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_324)
                }

                6 -> {
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_131)
                }

                7 -> {
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_213)
                }

                8 -> {
                    params.gravity = Gravity.CENTER_HORIZONTAL
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_295)
                }

                9 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_126)
                }

                10 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_204)
                }

                11 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_282)
                }

                12 -> {
                    params.gravity = Gravity.RIGHT
                    params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_168)
                }

                13 -> {
                    params.gravity = Gravity.RIGHT
                    params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_246)
                }

                14 -> {
                    params.gravity = Gravity.RIGHT
                    params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_77)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_324)
                }
            }
        } else {
            when (i) {
                0 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_11)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_146)
                }

                1 -> {
                    params.gravity = Gravity.LEFT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_235)
                }

                2 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_93)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_126)
                }

                3 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_78)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_208)
                }

                4 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_67)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_289)
                }

                5 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_162)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_179)
                }

                6 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_147)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_259)
                }

                7 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_235)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_136)
                }

                8 -> {
                    params.gravity = Gravity.LEFT
                    params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_230)
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_224)
                }

                9 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_182)
                }

                10 -> {
                    params.gravity = Gravity.RIGHT
                    params.topMargin = getResources().getDimensionPixelOffset(R.dimen.qb_px_270)
                }
            }
        }
    }

    /**
     * Puts a fresh 70px icon back into slot i after a deselect and replaces the slot's listener so
     * it now targets this new view; apart from using selectFeatureImage for the pick, it repeats
     * the per-slot work of createFeatureViews.
     */
    @SuppressLint("ResourceType")
    private fun createFeatureView(i: Int) {
        val view = ImageView(this)
        val params =
            FrameLayout.LayoutParams(
                view.getResources().getDimensionPixelOffset(R.dimen.qb_px_70),
                view.getResources().getDimensionPixelOffset(R.dimen.qb_px_70)
            )
        view.setImageResource(featureResourceIds[i])
        view.setTag(com.crush.magicmatch.R.id.jb_view_circle_tag, true)
        view.setLayoutParams(params)
        // Same initializing and ClickGuard rule as the first-display icons.
        view.setOnClickListener(
            View.OnClickListener {
                if (initializing) {
                    selectFeatureImage(view, i)
                } else {
                    if (ClickGuard.isFastClick()) return@OnClickListener
                    selectFeatureImage(view, i)
                }
            })
        // The slot is empty again at this point, because the previous icon was removed from the
        // collision view before this runs.
        layoutItems?.get(i)
            ?.layout
            ?.addView(view)
        layoutItems?.get(i)
            ?.layout
            ?.setOnClickListener(
                View.OnClickListener { if (initializing) {
                    deselectFeature(view, i)
                } else {
                    if (ClickGuard.isFastClick()) return@OnClickListener
                    deselectFeature(view, i)
                } })
    }

    /**
     * Drops the feature at layoutIndex: destroys the icon's jbox2d body, removes the name from
     * tagList, animates the icon out and, once the animation ends, restores a new icon in the
     * slot. Nothing happens when the icon has no Body tag.
     */
    @SuppressLint("ResourceType")
    private fun deselectFeature(
        imageView: ImageView?,
        layoutIndex: Int
    ) {
        // imageView must be non-null; every caller passes the icon its listener captured.
        val body = imageView!!.getTag(com.crush.magicmatch.R.id.jb_body_tag) as? Body
        // A Body is present only while the icon lives in the physics world, so this check makes a
        // slot tap meaningless while its icon is still in place.
        if (body != null) {
            val world = binding.collisionView.mJBImpl.getWorld()
            if (world != null) {
                world.destroyBody(body)
            }
            // The name is removed and the button refreshed at the start, so submit reflects the
            // drop before the animation has finished.
            val tag = layoutItems?.get(layoutIndex)?.name
            if (tagList.contains(tag.toString())) tagList.remove(tag.toString())
            refreshNextButton()
            // The exit animation runs on the floating icon; its onAnimationEnd listener does the
            // view work after it.
            val objectAnimator =
                AnimatorInflater.loadAnimator(getActivity(), com.crush.magicmatch.R.anim.body_detail_out_animation)
            objectAnimator.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    // The icon leaves the collision view only now, so it stays visible for the
                    // whole exit animation.
                    override fun onAnimationEnd(animation: Animator) {
                        binding.collisionView.removeView(imageView)
                        // Recreates the icon in its slot and rebinds the slot listener to the new
                        // view, so later taps target it rather than the removed one.
                        createFeatureView(layoutIndex)
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
            objectAnimator.setTarget(imageView)
            objectAnimator.start()
        }
    }

    /**
     * Two states only: with at least one tag the button is white, text black and enabled; with
     * none it is dimmed, text white_47 and disabled.
     */
    private fun refreshNextButton() {
        if (tagList.size > 0) {
            binding.submitButton.setBackgroundResource(com.crush.magicmatch.R.drawable.shape_register_btn_white_round_90_bg)
            binding.submitButton.setTextColor(Color.parseColor("#000000"))
            binding.submitButton.setEnabled(true)
        } else {
            binding.submitButton.setTextColor(getResources().getColor(R.color.white_47))
            binding.submitButton.setBackgroundResource(com.crush.magicmatch.R.drawable.shape_register_btn_white_3d_round_90_bg)
            binding.submitButton.setEnabled(false)
        }
    }

    /**
     * Called once registration succeeds; the reply's token connects RongIM through
     * ImTokenSubscriber.
     */
    private fun fetchImToken() {
        HttpRequest.get("v1/imtoken", ImTokenSubscriber())
    }

    /**
     * Copies the analytics instance's device id and distinct id into the app store under
     * te_device_id and te_distinct_id.
     */
    private fun putDeviceIds() {
        getStore().put("te_device_id", BaseApplication.getInstance().teInstance.getDeviceId())
        getStore().put("te_distinct_id", BaseApplication.getInstance().teInstance.getDistinctId())
    }

    private fun registerSensorListener() {
        sensorManager = getActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorManager!!.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME)
    }

    /**
     * Points Rong's user lookups at fetchUserInfoForIm for as long as this provider stays
     * installed.
     */
    private fun registerUserInfoProvider() {
        RongUserInfoManager.getInstance()
            .setUserInfoProvider(
                { userId: String -> fetchUserInfoForIm(userId) },
                true
            )
    }

    /**
     * Returns null at once; the info reaches Rong later, when either callback below pushes a
     * UserInfo through refreshUserInfoCache.
     */
    private fun fetchUserInfoForIm(userId: String): UserInfo? {
        HttpRequest.get(
            "v1/users/im_avatar/$userId",
            object : EmptyHttpSubscriber<JSONObject?>() {
                override fun onSuccess(json: JSONObject?, message: String?) {
                    super.onSuccess(json, message)
                    // The avatar reply supplies the id, nickname and avatar URL of the cached
                    // UserInfo.
                    val avatar = JsonUtil.parse(json, GetAvatarNameBean::class.java)
                    val imUserInfo =
                        UserInfo(
                            avatar.user_id,
                            avatar.nick_name,
                            Uri.parse(avatar.url)
                        )
                    RongUserInfoManager.getInstance().refreshUserInfoCache(imUserInfo)
                }

                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    // On failure Rong still gets an entry for userId, with the name "Unknow" and
                    // no portrait.
                    val imUserInfo = UserInfo(userId, "Unknow", null)
                    RongUserInfoManager.getInstance().refreshUserInfoCache(imUserInfo)
                }
            })
        // The null return tells Rong nothing is known yet; the callbacks above fill the cache
        // later.
        return null
    }

    /**
     * Stores the VIP flag as a boolean in AppConfig and copies the four privilege counters into
     * MainActivity's shared fields before the main screen opens.
     */
    private fun saveVipPrivileges(loginTokenBean: LoginTokenBean) {
        if (loginTokenBean.privileges.isVip) AppConfig.getInstance().putValue("vip", true) else AppConfig.getInstance().putValue("vip", false)
        MainActivity.likeCount = loginTokenBean.privileges.like_count
        MainActivity.matchCount = loginTokenBean.privileges.match_count
        MainActivity.flashChatCount = loginTokenBean.privileges.flash_chat_count
        MainActivity.unlockWlmCount = loginTokenBean.privileges.unlock_wlm_count
    }

    /**
     * Opens LaunchActivity with either a "banned" flag plus content and email, or a "kitOut" flag
     * alone, then clears the IM login, the store and the access token, and closes every other
     * activity.
     */
    private fun logoutAndJump(
        banned: Boolean,
        content: String?,
        email: String?
    ) {
        val intent = Intent()
        // The key depends on banned; only a banned logout carries the content and email extras.
        intent.putExtra(if (banned) "banned" else "kitOut", true)
        if (banned) {
            intent.putExtra("content", content)
            intent.putExtra("email", email)
        }
        intent.setClass(this, LaunchActivity::class.java)
        startActivity(intent)
        // The IM session is dropped before the local store and token are cleared.
        RongIM.getInstance().logout()
        clearAll()
        // An empty token is what the rest of the session state sees after logout.
        AppState.accessToken = ""
        // Every other activity, this one included, is closed; only LaunchActivity instances are
        // kept.
        BaseApplication.getInstance().activityManager.finishAllExcept(LaunchActivity::class.java)
    }

    /**
     * Sends register_success and login_success with register_method taken from the stored
     * login_type: "1" or no value means google, "2" means facebook, anything else phone.
     * register_source is "google" in all three branches.
     */
    private fun trackRegisterSuccess() {
        // getStringOrDefault returns "1" when no login_type is stored, so a missing value counts
        // as google.
        if (getStore().getStringOrDefault("login_type", "1") == "1") {
            EventTracker.instance
                .trackEvent(
                    BaseApplication.getInstance().teInstance,
                    "register_success",
                    "register_source",
                    "google",
                    "register_method",
                    "google"
                )
            EventTracker.instance
                .trackEvent(
                    BaseApplication.getInstance().teInstance,
                    "login_success",
                    "register_source",
                    "google",
                    "register_method",
                    "google"
                )
        } else if (getStore().getStringOrDefault("login_type", "1") == "2") {
            // login_type "2": the facebook pair.
            EventTracker.instance
                .trackEvent(
                    BaseApplication.getInstance().teInstance,
                    "register_success",
                    "register_source",
                    "google",
                    "register_method",
                    "facebook"
                )
            EventTracker.instance
                .trackEvent(
                    BaseApplication.getInstance().teInstance,
                    "login_success",
                    "register_source",
                    "google",
                    "register_method",
                    "facebook"
                )
        } else {
            // Any other login_type, such as "3" or an empty string, lands here as phone.
            EventTracker.instance
                .trackEvent(
                    BaseApplication.getInstance().teInstance,
                    "register_success",
                    "register_source",
                    "google",
                    "register_method",
                    "phone"
                )
            EventTracker.instance
                .trackEvent(
                    BaseApplication.getInstance().teInstance,
                    "login_success",
                    "register_source",
                    "google",
                    "register_method",
                    "phone"
                )
        }
    }

    /**
     * One register_fail event with the same login_type mapping as trackRegisterSuccess, plus the
     * cause; the registration failure handler passes "message:code", for example "Bad
     * request:400".
     */
    private fun trackRegisterFailure(cause: String) {
        if (getStore().getStringOrDefault("login_type", "1") == "1") {
            EventTracker.instance
                .trackEvent(
                    BaseApplication.getInstance().teInstance,
                    "register_fail",
                    "register_source",
                    "google",
                    "register_method",
                    "google",
                    "register_fail_cause",
                    cause
                )
        } else if (getStore().getStringOrDefault("login_type", "1") == "2") {
            EventTracker.instance
                .trackEvent(
                    BaseApplication.getInstance().teInstance,
                    "register_fail",
                    "register_source",
                    "google",
                    "register_method",
                    "facebook",
                    "register_fail_cause",
                    cause
                )
        } else {
            EventTracker.instance
                .trackEvent(
                    BaseApplication.getInstance().teInstance,
                    "register_fail",
                    "register_source",
                    "google",
                    "register_method",
                    "phone",
                    "register_fail_cause",
                    cause
                )
        }
    }

    /**
     * Replays the caller's preselected tags one second after start by clicking each matching
     * slot's icon; until that runs, initializing stays true. With null or empty tags nothing is
     * scheduled and initializing turns false at once.
     */
    private fun scheduleAutoSelect() {
        val selectedTags = tags
        // selectedTags is a local copy, so the check holds even if the field changes later.
        if (selectedTags != null && selectedTags.size > 0) {
            // postDelayed on backgroundImage runs the block on the main thread after 1000ms, once
            // the appear animations have begun.
            binding.backgroundImage.postDelayed(
                {
                    layoutItems?.forEach { t: FeatureItem ->
                        if (tags!!.contains(t.name.toString())) {
                            // The slot's first child is the icon from createFeatureViews;
                            // performClick goes through its listener to selectFeatureView.
                            // Example: male with tags ["Dimples", "Tattoo"] picks the icons in
                            // selectOption22 and selectOption26.
                            if ((t.layout as LinearLayout).getChildAt(0) != null) {
                                val childAt =
                                    (t.layout as LinearLayout).getChildAt(0)
                                if (childAt != null) childAt.performClick()
                            }
                        }
                    }
                    // From here on, clicks are subject to ClickGuard.
                    initializing = false
                },
                1000L
            )
        } else initializing = false
    }

    /**
     * Wires the background tap, which closes the screen, and the submit button with its three
     * submit modes.
     */
    private fun initListener() {
        // Tapping the background closes the screen with no result and no request.
        binding.backgroundImage.setOnClickListener(
            View.OnClickListener { finish() })
        binding.submitButton.setOnClickListener(
            View.OnClickListener {
                // Edit mode wins over fromTag; it sets no result other than 107 and skips the tap
                // throttle.
                if (fromEdit == true) {
                    // Writes into this activity's own launching Intent, which is then returned as
                    // the result data under "favourite".
                    intent.putStringArrayListExtra("favourite", tagList)
                    setResult(107, intent)
                    finish()
                } else {
                    // Drops a second submit tap that comes too soon, before a duplicate request is
                    // sent.
                    if (TapThrottle.isShortTapTooFast()) return@OnClickListener
                    val gson = Gson()
                    // The loading indicator is dismissed in each onSuccess and onFailure below.
                    ProgressUtil.showLoading()
                    // Favourite-feature mode: only tagList is sent, as the favfeatures field of
                    // the PUT body.
                    if (fromTag == true) {
                        val commitBean = FavFeatureCommitBean()
                        commitBean.favfeatures = tagList
                        // On success the same names are stored locally as FeaturesTag JSON and the
                        // screen closes; on failure the server message is shown and the screen
                        // stays open.
                        HttpRequest.putNormalBody(
                            "v1/favfeatures",
                            object : HttpSubscriber<JSONObject?>() {
                                override fun onSuccess(json: JSONObject?, message: String?) {
                                    ProgressUtil.dismiss()
                                    val featuresBeanList: MutableList<FeaturesTag> =
                                        ArrayList()
                                    for (i in tagList.indices) {
                                        val featuresBean = FeaturesTag()
                                        featuresBean.name = tagList[i]
                                        featuresBeanList.add(featuresBean)
                                    }
                                    // Example: tagList ["Bald"] stores a JSON array holding one
                                    // FeaturesTag whose name is "Bald".
                                    AppConfig.getInstance().setFavFeatures(gson.toJson(featuresBeanList))
                                    finish()
                                }

                                override fun onFailure(code: Int, message: String?) {
                                    ProgressUtil.dismiss()
                                    ToastUtils.showToast(message)
                                }
                            },
                            gson.toJson(commitBean)
                        )
                        // Keeps the registration path below from running in fromTag mode.
                        return@OnClickListener
                    }
                    // The feature property is the Gson JSON of the names, for example
                    // ["Freckles","Tattoo"].
                    EventTracker.instance
                        .trackEvent(
                            BaseApplication.getInstance().teInstance,
                            "register_feature_result_next",
                            "feature",
                            gson.toJson(tagList)
                        )
                    // Registration body: the injected profile fields plus tagList as favfeatures.
                    val commitBean2 = BodyDetailCommitBean()
                    // The injected age string is sent as the birthday field.
                    commitBean2.birthday = age
                    commitBean2.myfeatures = myFeatures
                    commitBean2.favfeatures = tagList
                    commitBean2.gender = gender
                    commitBean2.sexuality = sexuality
                    commitBean2.nick_name = nickName
                    commitBean2.covers = covers
                    HttpRequest.postByJson(
                        "v1/registrations",
                        object : HttpSubscriber<JSONObject?>() {
                            // After a successful registration the raw reply is stored as the user
                            // info and the analytics login uses its "id" before the privileges,
                            // the events and the IM token follow. Every other activity except
                            // MainActivity is then closed.
                            override fun onSuccess(json: JSONObject?, message: String?) {
                                ProgressUtil.dismiss()
                                val bean =
                                    JsonUtil.parse(
                                        json,
                                        LoginTokenBean::class.java
                                    )
                                // The whole reply JSON is stored, not only the LoginTokenBean
                                // fields.
                                AppConfig.getInstance().setUserInfo(json)
                                BaseApplication
                                    .getInstance()
                                    .teInstance
                                    .login(json?.getString("id"))
                                saveVipPrivileges(bean)
                                trackRegisterSuccess()
                                // The IM connection is requested once the account exists; its
                                // result is not awaited.
                                fetchImToken()
                                ARouter
                                    .getInstance()
                                    .build("/main/main_activity")
                                    .navigation()
                                // Device ids are stored after navigation has been requested.
                                putDeviceIds()
                                BaseApplication.getInstance().activityManager.finishAllExcept(MainActivity::class.java)
                            }

                            // Registration failure leaves the screen open with the current
                            // selection, so the user can retry.
                            override fun onFailure(code: Int, message: String?) {
                                ProgressUtil.dismiss()
                                // The cause joins message and code with a colon, for example "Bad
                                // request:400".
                                trackRegisterFailure("$message:$code")
                                ToastUtils.showToast(message)
                            }

                            override fun onNetFailure() {
                                super.onNetFailure()
                            }
                        },
                        gson.toJson(commitBean2)
                    )
                }
            })
    }

    /**
     * Sizes bottomView to the screen, shows the slot set for the sexuality, builds layoutItems in
     * the order every other index-based table relies on, and starts the staggered appear
     * animations.
     */
    @SuppressLint("ResourceType")
    private fun initView() {
        EventTracker.instance
            .trackEvent(BaseApplication.getInstance().teInstance, "register_feature_result_show")
        // bottomView is forced to the full screen width and height from ViewUtils.
        val layoutParams = binding.bottomView.getLayoutParams()
        layoutParams.width = ViewUtils.getScreenWidth()
        layoutParams.height = ViewUtils.getScreenHeight()
        binding.bottomView.setLayoutParams(layoutParams)
        // Exactly "other" shows selectOption4 to 11 and 13 to 19; every other value shows
        // selectOption1, 12, 20 to 26, 2 and 3.
        if (sexuality == "other") {
            binding.selectOption4.setVisibility(View.VISIBLE)
            binding.selectOption5.setVisibility(View.VISIBLE)
            binding.selectOption6.setVisibility(View.VISIBLE)
            binding.selectOption7.setVisibility(View.VISIBLE)
            binding.selectOption8.setVisibility(View.VISIBLE)
            binding.selectOption9.setVisibility(View.VISIBLE)
            binding.selectOption10.setVisibility(View.VISIBLE)
            binding.selectOption11.setVisibility(View.VISIBLE)
            binding.selectOption13.setVisibility(View.VISIBLE)
            binding.selectOption14.setVisibility(View.VISIBLE)
            binding.selectOption15.setVisibility(View.VISIBLE)
            binding.selectOption16.setVisibility(View.VISIBLE)
            binding.selectOption17.setVisibility(View.VISIBLE)
            binding.selectOption18.setVisibility(View.VISIBLE)
            binding.selectOption19.setVisibility(View.VISIBLE)
        } else {
            binding.selectOption1.setVisibility(View.VISIBLE)
            binding.selectOption12.setVisibility(View.VISIBLE)
            binding.selectOption20.setVisibility(View.VISIBLE)
            binding.selectOption21.setVisibility(View.VISIBLE)
            binding.selectOption22.setVisibility(View.VISIBLE)
            binding.selectOption23.setVisibility(View.VISIBLE)
            binding.selectOption24.setVisibility(View.VISIBLE)
            binding.selectOption25.setVisibility(View.VISIBLE)
            binding.selectOption26.setVisibility(View.VISIBLE)
            binding.selectOption2.setVisibility(View.VISIBLE)
            binding.selectOption3.setVisibility(View.VISIBLE)
        }
        // Replaces any earlier list; built fresh on each initView call.
        layoutItems = ArrayList<FeatureItem>()
        // Order is the contract: for example female index 7 is selectOption25 "Plus Sized",
        // matching icon ic_feature_w8 and background ic_feature_w8_bg. Any value other than female
        // or male falls to the 15-item other list.
        if (sexuality == "female") {
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption1,
                    "Freckles"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption12,
                    "Long Lashes"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption20,
                    "Green Eyes"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption21,
                    "Full Lip"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption22,
                    "Bald"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption23,
                    "Canine Tooth"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption24,
                    "Dimples"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption25,
                    "Plus Sized"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption26,
                    "Tattoo"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption2,
                    "Big Booty"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption3,
                    "Long Legs"
                )
            )
        } else if (sexuality == "male") {
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption1,
                    "Freckles"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption12,
                    "Green Eyes"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption20,
                    "Bald"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption21,
                    "Canine Tooth"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption22,
                    "Dimples"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption23,
                    "Hairy"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption24,
                    "Full Beard"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption25,
                    "Plus Sized"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption26,
                    "Tattoo"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption2,
                    "V Lines"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption3,
                    "Broad Shoulders"
                )
            )
        } else {
            // ★ Other
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption4,
                    "Freckles"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption5,
                    "Green Eyes"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption6,
                    "Full Lip"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption7,
                    "Bald"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption8,
                    "Dimples"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption9,
                    "Hairy"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption10,
                    "Full Beard"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption11,
                    "Canine Tooth"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption13,
                    "Long Lashes"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption14,
                    "Plus Sized"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption15,
                    "Tattoo"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption16,
                    "V Lines"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption17,
                    "Broad Shoulders"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption18,
                    "Big Booty"
                )
            )
            (layoutItems as ArrayList<FeatureItem>).add(
                FeatureItem(
                    binding.selectOption19,
                    "Long Legs"
                )
            )
        }

        // Each entry is a 1-based position in layoutItems and must lie between 1 and its size, or
        // get throws.
        animationOrder = if (sexuality == "other") ViewUtils.getOtherAppearOrder() else ViewUtils.getAppearOrder()
        var startDelay: Long = 0

        // Order entries are 1-based positions in layoutItems
        animationOrder?.let { order ->
            for (i in order) {
                // i - 1 converts the 1-based order entry to a list index; entry 1 animates
                // layoutItems[0].
                val targetView = layoutItems?.get(i - 1)?.layout
                val objectAnimator = AnimatorInflater.loadAnimator(getActivity(), com.crush.magicmatch.R.anim.body_detail_apear_animation)
                // The delay grows by 50ms per entry: the first slot starts at 0ms, the second at
                // 50ms, and in a 15-entry order the last at 700ms.
                objectAnimator.startDelay = startDelay
                objectAnimator.setTarget(targetView)
                objectAnimator.start()
                // Incremented after use, so the first animation starts with no delay.
                startDelay += 50
            }
        }
        // Only the label changes; the edit-mode submit path itself is chosen in initListener.
        if (fromEdit == true) binding.submitButton.text = "Done"
    }
}
