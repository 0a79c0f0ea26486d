/*
 * Runs a six-digit SMS code screen that either signs the user in or links the phone to the current
 * account, depending on the routed "type" extra. ARouter fills phone and type in onCreate.
 * initView wires the code input and the send and next buttons, and starts a 60-second resend
 * countdown. The next button posts phone plus code to either the login or the bind endpoint. A
 * successful login stores tokens and privilege counts, broadcasts PhoneNumFinishEvent, fetches
 * discount info and routes on by activation state. The countdown subscription lives in disposable,
 * which onDestroy releases.
 */
package com.norrero.moon.register

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.databinding.LoginPhoneCodeBinding
import app.utils.EventTracker
import app.utils.JsonUtil
import app.utils.TapThrottle
import app.utils.ToastUtils
import app.utils.ViewUtils
import app.utils.getStore
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.norrero.moon.main.MainActivity
import com.norrero.moon.main.model.LoginTokenBean
import com.norrero.moon.me.event.PhoneNumFinishEvent
import com.crush.magicmatch.R
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.base.BaseApplication
import com.galrafen.you.libs.bean.PremiumTimeBean
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.galrafen.you.libs.http.api.SimpleSubscriber
import com.galrafen.you.libs.widget.AppDialogHelper
import app.session.AppConfig
import app.session.AppState
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.rxjava3.disposables.Disposable
import app.session.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
@Route(path = "/register/register_phonelogin_activity")
class PhoneLoginActivity : BaseActivity() {
    private lateinit var binding: LoginPhoneCodeBinding
    /**
     * Holds the resend countdown subscription; initView assigns it and every successful send
     * assigns a new one, so onDestroy disposes whichever was assigned last.
     */
    private lateinit var disposable: Disposable

    /**
     * Filled from the "phone" intent extra by the generated injector; stays null when the extra is
     * absent, and is sent as-is in every request.
     */
    @JvmField
    @Autowired(name = "phone")
     var phone: String? = null

    /**
     * Filled from the "type" extra; it chooses login versus bind and is also sent as the
     * verify-code purpose.
     */
    @JvmField
    @Autowired(name = "type")
     var type : String? = null

    /**
     * Assigned only when the input holds exactly six characters; the next button is disabled until
     * then, so loginByPhone and bindPhone read it only after the assignment.
     */
    private lateinit var code: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginPhoneCodeBinding.inflate(layoutInflater)
        ARouter.getInstance().inject(this)
        setContentView(binding.root)

        // Clearing the translucent flags and laying out fullscreen with a light status bar draws
        // the content under a transparent status bar with dark icons; the spacer sized in initView
        // keeps content below it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = resources.getColor(R.color.picture_color_transparent)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        initView()

        binding.mv.isFocusable = true
        binding.mv.requestFocus()
        // Forces the keyboard open so typing goes straight into the focused code input.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // type is dereferenced with !!, so routing here without a "type" extra throws; any type
        // containing "authbind" hides the sign-in text.
        if (type!!.contains("authbind")) {
            binding.tvSignin.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its ticks no longer touch the views after the screen is gone.
        disposable.dispose()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        binding.tvLoginPhoneNext.isEnabled = false
        binding.tvRegisterTitle.typeface = ViewUtils.getTypeface(this)

        // Makes the spacer view a square whose sides equal the status bar height.
        val layoutParams = binding.view.layoutParams
        layoutParams.height = ViewUtils.getStatusBarHeight()
        layoutParams.width = ViewUtils.getStatusBarHeight()
        binding.view.layoutParams = layoutParams

        binding.tvLoginPhoneNext.setOnClickListener {
            if(TapThrottle.isShortTapTooFast()){
                return@setOnClickListener
            }
            // The same substring test as in onCreate picks the bind endpoint; every other type
            // logs in.
            if (type!!.contains("authbind")) {
                bindPhone()
            } else {
                loginByPhone()
            }
        }

        // Colours and enables the next button at exactly six characters and turns it grey and
        // disabled otherwise, so deleting a digit blocks submission again.
        binding.mv.setTextWatcher { s ->
            if (s.length == 6) {
                binding.tvLoginPhoneNext.setTextColor(resources.getColor(io.rong.imkit.R.color.white))
                binding.tvLoginPhoneNext.setBackgroundResource(R.drawable.register_next_selected)
                binding.tvLoginPhoneNext.isEnabled = true
                code = s
            } else {
                binding.tvLoginPhoneNext.setBackgroundResource(R.drawable.register_next)
                binding.tvLoginPhoneNext.isEnabled = false
                binding.tvLoginPhoneNext.setTextColor(resources.getColor(R.color.black47))
            }
        }
        binding.tvLoginPhoneSendcode.setOnClickListener {
            if(TapThrottle.isShortTapTooFast()){
                return@setOnClickListener
            }
            sendVerifyCode()
        }
        binding.ivPhoneClose.setOnClickListener {
            finish()
        }

        // The resend button starts disabled and counts down as soon as the screen opens, before
        // any send from this screen.
        binding.tvLoginPhoneSendcode.setBackgroundResource(R.drawable.register_next)
        binding.tvLoginPhoneSendcode.isEnabled = false
        binding.tvLoginPhoneSendcode.setTextColor(resources.getColor(R.color.black47))
        // interval emits 0, 1, 2, … one second apart, with the first value after one second, so
        // the label reads 60s, 59s, …; disposable is already assigned when the first tick runs, so
        // disposing from inside the callback works.
        disposable = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Tick 0 gives 60 and tick 59 gives 1; tick 60 gives 0, which re-enables the
                // button and ends the countdown.
                val second = 60 - it
                binding.tvLoginPhoneSendcode.text = second.toString() + "s " + getString(R.string.resend_code)
                //onDisable
                binding.tvLoginPhoneSendcode.setBackgroundResource(R.drawable.register_next)
                binding.tvLoginPhoneSendcode.isEnabled = false
                binding.tvLoginPhoneSendcode.setTextColor(resources.getColor(R.color.black47))
                if (second <= 0) {//onEnable
                    binding.tvLoginPhoneSendcode.setTextColor(resources.getColor(io.rong.imkit.R.color.white))
                    binding.tvLoginPhoneSendcode.setBackgroundResource(R.drawable.register_next_selected)
                    binding.tvLoginPhoneSendcode.text = getString(R.string.resend_code)
                    binding.tvLoginPhoneSendcode.isEnabled = true
                    disposable.dispose()
                }
            }
    }

    private fun loginByPhone() {
        // Posts the phone and the six-digit code; the response is parsed into LoginTokenBean.
        HttpRequest.post("v1/auth/phone",
            object : SimpleSubscriber<JSONObject>(false) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: JSONObject, message: String?) {
                    super.onSuccess(result, message)
                    val javaBean: LoginTokenBean =
                        JsonUtil.parse(result, LoginTokenBean::class.java)


                    // bind the analytics user
                    BaseApplication.getInstance().teInstance.login(javaBean.user_id)


                    // The access token goes both into memory for the running session and into the
                    // store, together with the refresh token.
                    AppState.accessToken = javaBean.access_token
                    saveVipPrivileges(javaBean)

                    getStore().put("token", javaBean.access_token)
                    getStore().put("fresh_token", javaBean.refresh_token)
                    getStore().put("login_type", "3")
                    getStore().putBoolean("old_vip_version", javaBean.privileges.isNew_rights_vip)

                    // Notifies listeners that phone verification finished.
                    EventBus.getInstance().notifyChange(PhoneNumFinishEvent())


                    //获取折扣信息
                    refreshDiscount()
                    //Response ok

                    if (!javaBean.activated) {
                        //定位权限
                        if (ViewUtils.isLocationAllowed(activity) &&
                            ContextCompat.checkSelfPermission(
                                activity,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) != PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(
                                activity,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            // An account that is not activated goes to the nearby screen when
                            // ViewUtils.isLocationAllowed passes and neither fine nor coarse
                            // location is granted, and to the name screen otherwise; an activated
                            // account goes to the main screen.
                            ARouter.getInstance().build("/register/nearby_activity").navigation()
                        } else {
                            ARouter.getInstance().build("/register/register_name_activity")
                                .navigation()
                        }
                    } else {
                        ARouter.getInstance().build("/main/main_activity").navigation();
                    }

                    EventTracker.instance.trackEvent(
                        BaseApplication.getInstance().teInstance, "login_success",
                        "login_source" , "google",
                        "login_method", "phone"
                    )

                    // Finishing after navigating keeps this screen out of the back stack.
                    finish()
                }

                override fun onFailure(code: Int, errorMsg: String?) {
                    ToastUtils.showToast(errorMsg)

                    EventTracker.instance.trackEvent(
                        BaseApplication.getInstance().teInstance, "login_fail",
                        "login_source" , "google",
                        "login_method", "phone",
                        "login_fail_cause", "$code:$errorMsg"
                    )

                    // Clearing the input makes the watcher disable the next button until a new
                    // six-digit code is typed.
                    binding.mv.clearInput()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)

                    EventTracker.instance.trackEvent(
                        BaseApplication.getInstance().teInstance, "login_fail",
                        "login_source" , "google",
                        "login_method", "phone",
                        "login_fail_cause", "$e"
                    )
                    // e may be null, in which case the toast receives null.
                    ToastUtils.showToast(e?.localizedMessage)
                    binding.mv.clearInput()
                }
            },
            "phone", phone,
            "code", code
        )
    }

    /**
     * Copies the VIP flag into AppConfig and the four privilege counts into MainActivity's shared
     * fields, replacing any earlier values.
     */
    private fun saveVipPrivileges(javaBean: LoginTokenBean) {
        if (javaBean.privileges.isVip) {
            AppConfig.getInstance().putValue("vip", true)
        } else {
            AppConfig.getInstance().putValue("vip", false)
        }
        MainActivity.likeCount = javaBean.privileges.like_count
        MainActivity.matchCount = javaBean.privileges.match_count
        MainActivity.flashChatCount = javaBean.privileges.flash_chat_count
        MainActivity.unlockWlmCount = javaBean.privileges.unlock_wlm_count
    }

    /**
     * Requests a code for phone with type as the purpose, so one routed string sets both the code
     * purpose and the later endpoint.
     */
    private fun sendVerifyCode() {
        HttpRequest.post("v1/verifycodes",
            object : SimpleSubscriber<JSONObject>(false) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: JSONObject, message: String?) {
                    super.onSuccess(result, message)
                    ToastUtils.showToast("send success")
                    // A successful send restarts the same 60-second countdown as initView,
                    // disabling the resend button again.
                    disposable = Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            val second = 60 - it
                            binding.tvLoginPhoneSendcode.text = second.toString() + "s " + getString(R.string.resend_code)
                            //onDisable
                            binding.tvLoginPhoneSendcode.setBackgroundResource(R.drawable.register_next)
                            binding.tvLoginPhoneSendcode.isEnabled = false
                            binding.tvLoginPhoneSendcode.setTextColor(resources.getColor(R.color.black47))
                            if (second <= 0) {//onEnable
                                binding.tvLoginPhoneSendcode.setTextColor(resources.getColor(io.rong.imkit.R.color.white))
                                binding.tvLoginPhoneSendcode.setBackgroundResource(R.drawable.register_next_selected)
                                binding.tvLoginPhoneSendcode.text = getString(R.string.resend_code)
                                binding.tvLoginPhoneSendcode.isEnabled = true
                                disposable.dispose()
                            }
                        }
                }

                override fun onFailure(code: Int, errorMsg: String?) {
                    // The code 20100 shows a dialog; every other failure code shows the server
                    // message as a toast.
                    if (code == 20100) {
                        AppDialogHelper.showTipDialog(
                            this@PhoneLoginActivity,
                            getString(io.rong.imkit.R.string.error),
                            getString(io.rong.imkit.R.string.failed_to_send_the_verification_code),
                            true
                        )
                    } else {
                        ToastUtils.showToast(errorMsg)
                    }
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    ToastUtils.showToast(e?.localizedMessage)
                }
            },
            "phone", phone,
            "purpose", type
        )
    }

    /**
     * Posts the same phone and code pair as login, but on success only reports and closes; no
     * tokens are stored.
     */
    private fun bindPhone() {
        HttpRequest.post("v1/authbind/phone",
            object : SimpleSubscriber<JSONObject>(false) {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: JSONObject, message: String?) {
                    super.onSuccess(result, message)
                    ToastUtils.showToast("Binding succeeded!")
                    // The event is still broadcast after finish because finish does not stop the
                    // rest of this callback.
                    finish()

                    EventBus.getInstance().notifyChange(PhoneNumFinishEvent())
                }

                override fun onFailure(code: Int, errorMsg: String?) {
                    ToastUtils.showToast(errorMsg)
                    binding.mv.clearInput()
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    ToastUtils.showToast(e?.localizedMessage)
                    binding.mv.clearInput()
                }
            }, "phone", phone,
            "code", code
        )
    }

    /**
     * Fires the discount request without waiting; the result is handled in PremiumTimeSubscriber,
     * and a failure leaves the stored premium_time unchanged.
     */
    private fun refreshDiscount() {
        HttpRequest.get(
            "v2/discount_info",
            PremiumTimeSubscriber()
        )
    }

    /**
     * A nested class that is not inner, so it keeps no reference to the activity and can finish
     * after the screen closes.
     */
    class PremiumTimeSubscriber : EmptyHttpSubscriber<JSONObject>() {
        override fun onSuccess(result: JSONObject, message: String) {
            super.onSuccess(result, message)
            val premiumTimeBean: PremiumTimeBean =
                JsonUtil.parse(result, PremiumTimeBean::class.java)
            // Stores the remaining premium time under "premium_time" for other screens to read.
            getStore().put("premium_time", premiumTimeBean.getResidue_time())
        }

        override fun onFailure(code: Int, error: String) {
            super.onFailure(code, error)
        }
    }
}
