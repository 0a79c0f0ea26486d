/*
 * Phone-number entry screen: the user picks a country dial code, types a number, and the next
 * button starts a chain of requests. onCreate binds the layout, injects the routed "type" extra
 * and registers with EventBus, and initView starts fetching the country list that the picker
 * dialog reads from the store. The phonetop field holds the dial code digits without "+", starting
 * at "1", and is prefixed to the trimmed input for every request. With type "authbind" the number
 * is checked first, and only a valid result goes on to send the verification code; otherwise the
 * code is sent directly. Success opens the phone-login screen, and a PhoneNumFinishEvent closes
 * this one.
 */
package com.norrero.moon.register

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.databinding.LoginPhoneBinding
import app.utils.JsonUtil
import app.utils.getStore
import app.utils.TapThrottle
import app.utils.ToastUtils
import app.utils.ViewUtils
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.norrero.moon.me.bean.PhoneResonBean
import com.norrero.moon.me.event.PhoneNumFinishEvent
import com.norrero.moon.me.model.CountryDialogFragment
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.bean.CountryBean
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.galrafen.you.libs.http.api.SimpleSubscriber
import com.galrafen.you.libs.widget.AppDialogHelper
import io.rong.imkit.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
/**
 * 手机号界面
 * */
@Route(path = "/register/register_phonenumber_activity")
class PhoneNumberActivity : BaseActivity() {
    /**
     * Filled by ARouter.inject in onCreate. The value "authbind" hides sign-in and adds the bind
     * check. The value is also sent as "purpose" with the code request and forwarded to the next
     * screen.
     */
    @JvmField
    @Autowired(name = "type")
    var type: String? = null
    private lateinit var binding: LoginPhoneBinding
    /**
     * Dial code digits without the leading "+". Example: after picking "44" and typing
     * "7700900123", requests send "447700900123".
     */
    private lateinit var phonetop: String
    /**
     * Watches the phone field to reset its colour and to enable or disable the next button.
     */
    private lateinit var capitalizeTW: TextWatcher

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = LoginPhoneBinding.inflate(layoutInflater)
        // Injection must happen before initView, which reads type. The EventBus registration is
        // undone in onDestroy.
        ARouter.getInstance().inject(this)
        EventBus.getDefault().register(this)
        setContentView(binding.root)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = resources.getColor(com.crush.magicmatch.R.color.picture_color_transparent)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Focuses the phone field and keeps the soft keyboard visible when the screen opens.
        focusPhoneInput(binding.etPhone)
        // Set before initView so the click handlers never read an uninitialised lateinit value.
        phonetop = "1"
        initView()
    }

    private fun focusPhoneInput(phoneInput: EditText) {
        phoneInput.isFocusable = true
        phoneInput.showSoftInputOnFocus = true
        phoneInput.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // Stays disabled until the text watcher sees non-blank input.
        binding.tvLoginPhoneNext.isEnabled = false
        binding.tvRegisterTitle.typeface = ViewUtils.getTypeface(this)
        // Makes the view a square whose side equals the screen width.
        val params = binding.view.layoutParams
        params.height = ViewUtils.getScreenWidth()
        params.width = ViewUtils.getScreenWidth()
        binding.view.layoutParams = params
        loadCountries() //提起国家数据
        // Kotlin's equals on a nullable String returns false when type is null, so a missing extra
        // takes the non-authbind path.
        if (type.equals("authbind")) {
            binding.tvSignin.visibility = View.GONE
        }
        binding.tvLoginPhoneNext.setOnClickListener { }
        binding.llCountry.setOnClickListener {
            // Drops the tap when TapThrottle reports it came too soon after the previous one.
            if (TapThrottle.isShortTapTooFast()) {
                return@setOnClickListener
            }
            if (binding.etPhone != null) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.etPhone.windowToken, 0)
            }
            // Waits 250 ms after hiding the keyboard and then shows the picker. Because the
            // interval exceeds the total time, the timer acts as a one-shot delay. The check skips
            // the dialog if the activity was closed meanwhile.
            object : CountDownTimer(250, 1000) {
                override fun onTick(millisUntilFinished: Long) {}
                override fun onFinish() {
                    if (!isDestroyed && !isFinishing) {
                        val dialog =
                            CountryDialogFragment(this@PhoneNumberActivity, CountryPickListener())
                        dialog.show(fragmentManager, "")
                    }
                }
            }.start()
            // Arrow points up while the picker is open; CountryPickListener.onDismissed turns it
            // back down.
            binding.ivArrow.setImageResource(R.drawable.ic_country_up)
        }
        capitalizeTW = object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            // Restores the normal colour after a failure painted the text red. Input made only of
            // spaces trims to empty and keeps the button disabled.
            override fun afterTextChanged(editable: Editable) {
                binding.etPhone.setTextColor(getColor(R.color.blackd9))
                if (binding.etPhone.text.trim().isNotEmpty()) {
                    binding.tvLoginPhoneNext.setBackgroundResource(com.crush.magicmatch.R.drawable.register_next_selected)
                    binding.tvLoginPhoneNext.setTextColor(Color.WHITE)
                    binding.tvLoginPhoneNext.isEnabled = true
                } else {
                    binding.tvLoginPhoneNext.setTextColor(resources.getColor(com.crush.magicmatch.R.color.black47))
                    binding.tvLoginPhoneNext.setBackgroundResource(com.crush.magicmatch.R.drawable.register_next)
                    binding.tvLoginPhoneNext.isEnabled = false
                }
            }
        }
        binding.etPhone.addTextChangedListener(capitalizeTW)
        binding.ivPhoneClose.setOnClickListener { finish() }
        // Replaces the empty listener set earlier. In authbind mode the code is sent only after
        // checkPhoneBound succeeds.
        binding.tvLoginPhoneNext.setOnClickListener {
            if (TapThrottle.isShortTapTooFast()) {
                return@setOnClickListener
            }
            if (type.equals("authbind")) {
                checkPhoneBound()
            } else {
                sendVerifyCode()
            }
        }
    }

    /**
     * Asks the server whether the full number can be bound. Only a valid answer leads on to
     * sendVerifyCode.
     */
    private fun checkPhoneBound() {
        val callback: EmptyHttpSubscriber<JSONObject?> =
            object : EmptyHttpSubscriber<JSONObject?>() {
                override fun onError(throwable: Throwable?) {
                    super.onError(throwable)
                }

                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    // Red marks the rejected number until the next edit triggers the watcher's
                    // colour reset.
                    binding.etPhone.setTextColor(Color.parseColor("#FD441B"))
                    ToastUtils.showToast(message)
                }

                override fun onSuccess(data: JSONObject?, message: String?) {
                    super.onSuccess(data, message)
                    val bean = JsonUtil.parse(data, PhoneResonBean::class.java)
                    // An invalid result shows the already-bound dialog and stops; no code is sent.
                    if (bean.isValid) {
                        sendVerifyCode()
                    } else {
                        binding.etPhone.setTextColor(Color.parseColor("#FD441B"))
                        AppDialogHelper.showTipDialog(
                            this@PhoneNumberActivity,
                            getString(com.crush.magicmatch.R.string.failed),
                            getString(R.string.Phone_number_has_been_bound),
                            true
                        )
                    }
                }
            }
        HttpRequest.post(
            "v1/authbind/phone/check",
            callback,
            "phone", phonetop + binding.etPhone.text.toString().trim()
        )
    }

    private fun sendVerifyCode() {
        // Unlike checkPhoneBound, this handler toasts transport errors and separates server
        // failures by code.
        val callback: SimpleSubscriber<JSONObject?> = object : SimpleSubscriber<JSONObject?>(false) {
            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                ToastUtils.showToast(throwable?.localizedMessage)
            }

            override fun onFailure(code: Int, message: String?) {
                // Code 20100 shows a send-failed dialog. Any other code marks the number red and
                // toasts the server message.
                if (code == 20100) {
                    AppDialogHelper.showTipDialog(
                        this@PhoneNumberActivity,
                        getString(R.string.error),
                        getString(R.string.failed_to_send_the_verification_code),
                        true
                    )
                } else {
                    binding.etPhone.setTextColor(Color.parseColor("#FD441B"))
                    ToastUtils.showToast(message)
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onSuccess(data: JSONObject?, message: String?) {
                super.onSuccess(data, message)
                ToastUtils.showToast("send success")
                // Passes the same full number and type on. This activity stays open until
                // PhoneNumFinishEvent arrives.
                ARouter.getInstance().build("/register/register_phonelogin_activity")
                    .withString("phone", phonetop + binding.etPhone.text.toString().trim())
                    .withString("type", type).navigation()
            }
        }
        // "purpose" carries type unchanged, so both flows hit the same endpoint with different
        // purposes.
        HttpRequest.post(
            "v1/verifycodes",
            callback, "phone", phonetop + binding.etPhone.text.toString().trim(), "purpose", type
        )
    }

    // 选中国家
    private inner class CountryPickListener : CountryDialogFragment.ClickListener {
        /**
         * Updates the flag and "+code" label from the chosen country. phonetop is then derived
         * from the label.
         */
        override fun onCountrySelected(status: CountryBean) {
            binding.tvCountryImage.text = status.flag
            binding.tvTopnum.text = "+" + status.phone
            // Drops the "+" added just above. Example: phone "81" shows "+81" and stores "81".
            phonetop = binding.tvTopnum.text.toString().substring(1)
        }
        override fun onDismissed() {
            binding.ivArrow.setImageResource(R.drawable.ic_country_down)
        }
    }

    /**
     * Started from initView. The result is only cached, not shown on this screen.
     */
    private fun loadCountries() {
        HttpRequest.get("v1/countries", CountriesCallback())
    }

    /**
     * A nested class rather than inner, so it holds no reference to the activity while the request
     * runs.
     */
    private class CountriesCallback : EmptyHttpSubscriber<JSONArray>() {
        override fun onSuccess(result: JSONArray, message: String) {
            super.onSuccess(result, message)
            // Caches the raw JSON array text under "countrys" for readers of the store.
            getStore().put("countrys", result.toString())
        }

        override fun onFailure(errorCode: Int, errorMessage: String?) {
            super.onFailure(errorCode, errorMessage)
        }
    }

    // 手机登陆完成
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(Exception::class)
    fun pictureEvent(event: PhoneNumFinishEvent) {
        // Delivered on the main thread; closes this screen once phone login completes.
        finish()
    }
}
