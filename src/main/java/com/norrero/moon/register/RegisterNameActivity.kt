/*
 * Shows the nickname step of registration and hands the trimmed name to the sex-select screen.
 * onCreate inflates the binding first, because trackPageShow runs next and then focusEditText and
 * initView, which read binding. A single TextWatcher does two jobs: it rewrites typed text through
 * StringCapitalizer, and it switches the next button and tip text between enabled, empty and
 * whitespace-only states. The next button's click handler reads the same field again and routes to
 * "/register/register_sexselect_activity" with the name and a comeFromRegister flag.
 */
package com.norrero.moon.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import com.adjust.sdk.Adjust
import com.alibaba.android.arouter.facade.annotation.Route
import com.crush.magicmatch.R
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.base.BaseApplication
import app.databinding.RegisterNameBinding
import app.utils.EventTracker
import app.utils.getStore
import app.utils.StringCapitalizer
import app.utils.TapThrottle
import app.utils.ToastUtils
import app.utils.ViewUtils
import com.alibaba.android.arouter.launcher.ARouter

@Route(path = "/register/register_name_activity")
class RegisterNameActivity : BaseActivity() {
    /**
     * Assigned in onCreate before any other method uses it, so reading it earlier throws.
     */
    private lateinit var binding: RegisterNameBinding
    /**
     * Assigned in initView and attached to editName there.
     */
    private lateinit var capitalizeTW: TextWatcher
    private fun trackPageShow() {
        // A missing login_type falls back to "1" and is reported as google. "2" is reported as
        // facebook, and any other value as phone. register_source is "google" in all three
        // branches.
        if (getStore().getStringOrDefault("login_type", "1").equals("1")) {
            EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "register_nickname_page_show", "register_source", "google", "register_method", "google")
        } else if (getStore().getStringOrDefault("login_type", "1").equals("2")) {
            EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "register_nickname_page_show", "register_source", "google", "register_method", "facebook")
        } else {
            EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "register_nickname_page_show", "register_source", "google", "register_method", "phone")
        }
    }

    //弹起键盘
    private fun focusEditText(editText: EditText) {
        editText.setFocusable(true)
        editText.setShowSoftInputOnFocus(true)
        editText.requestFocus()
        //设置当前窗口软键盘的显示方式为SOFT_INPUT_STATE_ALWAYS_VISIBLE(总是显示状态)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The translucent flags are cleared so the transparent status bar colour and the
        // LIGHT_STATUS_BAR flag set below take effect. LAYOUT_FULLSCREEN still draws the content
        // behind the status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        trackPageShow()
        getWindow().setStatusBarColor(getResources().getColor(R.color.picture_color_transparent))
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        focusEditText(binding.editName)
        initView()
        // Writes the current Adjust ad id into the store each time the screen is created.
        getStore().put("adjust_adid", Adjust.getAdid())
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // Stays disabled until afterTextChanged sees non-blank text.
        binding.nextButton.setEnabled(false)
        binding.titleText.setTypeface(ViewUtils.getTypeface(this))
        // Makes dividerView a square whose side equals the screen width.
        val params: ViewGroup.LayoutParams = binding.dividerView.getLayoutParams()
        params.height = ViewUtils.getScreenWidth()
        params.width = ViewUtils.getScreenWidth()
        binding.dividerView.setLayoutParams(params)
        binding.nextButton.setOnClickListener(View.OnClickListener { view ->
            //防止快速点击
            if (TapThrottle.isShortTapTooFast()) {
                return@OnClickListener
            }
            // For input "  Ann " this sends "Ann". The button is only enabled for non-blank text,
            // so the else branch acts as a guard against a click arriving anyway.
            val trim: String = binding.editName.getText().toString().trim()
            if (trim.length > 0) {
                ARouter.getInstance().build("/register/register_sexselect_activity")
                        .withString("name", trim)
                        .withBoolean("comeFromRegister", true)
                        .navigation()

                //上报用户注册更改(输入名称、点击下一步)
                EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "register_nickname_next", "register_nickname_next", trim)
            } else {
                ToastUtils.showToast(getString(R.string.name_cannot_empty))

                //上报用户注册更改(输入名称、点击下一步)
                EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "register_nickname_next", "register_nickname_next", "")
            }
        })
        //设置TextWacther
        capitalizeTW = object : TextWatcher {
            // Calling setText here fires this watcher again. On that second pass the text is
            // already capitalized, so the comparison fails and the recursion stops. After a
            // rewrite the cursor is moved to the end, so an edit in the middle of the text makes
            // the cursor jump there.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    val originalText = "" + binding.editName.getText()
                    val after = StringCapitalizer.capitalizeWords(originalText)
                    if (after != "" + binding.editName.getText()) {
                        binding.editName.setText("" + after)
                        binding.editName.setSelection(binding.editName.getText().length)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
            // Empty text and whitespace-only text both disable the button. They differ only in the
            // tip: "   " shows space_only in red, while "" shows the neutral txt_empty_name.
            override fun afterTextChanged(editable: Editable) {
                val trim = binding.editName.getText().trim()
                if (trim.length > 0) {
                    binding.nextButton.setBackgroundResource(R.drawable.register_next_selected)
                    // -0x1 is the ARGB value 0xFFFFFFFF, opaque white.
                    binding.nextButton.setTextColor(-0x1)
                    binding.nextButton.setEnabled(true)
                    binding.tipText.setText(getString(R.string.txt_empty_name))
                    binding.tipText.setTextColor(getResources().getColor(io.rong.imkit.R.color.black7a))
                } else {
                    binding.nextButton.setTextColor(getResources().getColor(R.color.black47))
                    binding.nextButton.setBackgroundResource(R.drawable.register_next)
                    binding.nextButton.setEnabled(false)
                    if (binding.editName.getText().length == 0) {
                        binding.tipText.setText(getString(R.string.txt_empty_name))
                        binding.tipText.setTextColor(getResources().getColor(io.rong.imkit.R.color.black7a))
                    } else {
                        binding.tipText.setText(getString(R.string.space_only))
                        binding.tipText.setTextColor(getResources().getColor(io.rong.imkit.R.color.red1111))
                    }
                }
            }
        }
        binding.editName.addTextChangedListener(capitalizeTW)
    }

    /**
     * Never calls super.onKeyDown, so the activity's default key handling does not run for any
     * key.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }
}
