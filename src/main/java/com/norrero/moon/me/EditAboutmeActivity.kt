/*
 * Edits the user's about-me text. The field opens with the passed text, a counter shows how many
 * of 500 characters remain, and the content height changes with the keyboard. Saving first sends
 * the text to the check endpoint. When the server reports audit_passed, a caller from matching
 * gets a second request that stores the text and returns result 103 with gift values, while other
 * callers get result 105 with the trimmed text. A failed audit keeps the screen open and may show
 * the server's message. The injected saveMode and comeFromMatch flags decide whether a loading
 * indicator is shown and who dismisses it.
 */
package com.norrero.moon.me

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.crush.magicmatch.R
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.galrafen.you.libs.widget.ProgressUtil
import app.databinding.EditAboutMeBinding
import com.alibaba.android.arouter.launcher.ARouter
import app.utils.CustomToast
import app.utils.ImageLoader
import app.utils.KeyboardHeightObserver2
import app.utils.KeyboardHeightObserver2.KeyboardHeightListener
import app.utils.TapThrottle
import app.utils.ToastUtils
import app.utils.ViewUtils

@Route(path = "/me/editaboutme_activity")
class EditAboutmeActivity : BaseActivity(), TextWatcher, KeyboardHeightListener {
    private lateinit var binding: EditAboutMeBinding

    /**
     * These are filled by ARouter.inject in onCreate. The defaults here remain when the caller
     * passes no matching extra.
     */
    @JvmField @Autowired(name = "name") var aboutMe : String? = null //name
    @JvmField @Autowired(name = "save") var saveMode : Boolean = false
    @JvmField @Autowired(name = "comeFromMatch") var comeFromMatch : Boolean = false
    /**
     * Created in initView and closed in onDestroy, so onDestroy relies on initView having run.
     */
    private lateinit var keyBoardListenerHelper: KeyboardHeightObserver2
    /**
     * The watcher is added before setText, so the prefilled text already updates the counter.
     */
    private fun initView() {
        // Sizes backgroundView to a square whose side is the status bar height.
        val params = binding.backgroundView.getLayoutParams()
        params.height = ViewUtils.getStatusBarHeight()
        params.width = ViewUtils.getStatusBarHeight()
        binding.backgroundView.setLayoutParams(params)
        ImageLoader.load(this, binding.backgroundImage, R.drawable.bg_app_comment)
        binding.editAboutMe.addTextChangedListener(this as TextWatcher)
        binding.editAboutMe.setText(aboutMe)
        if(comeFromMatch) {
            binding.editAboutMe.setHint(getResources().getString(io.rong.imkit.R.string.write_at_least_30))
        }
        binding.saveButton.setOnClickListener(View.OnClickListener(this::checkAboutMe))
        binding.closeButton.setOnClickListener(View.OnClickListener(this::onCloseClick))
        this.keyBoardListenerHelper = KeyboardHeightObserver2(this)
        this.keyBoardListenerHelper.setKeyboardHeightListener(this as KeyboardHeightListener)
        binding.saveButton.setBackgroundResource(R.drawable.register_next_selected)
        binding.saveButton.setTextColor(Color.WHITE)
        binding.saveButton.setEnabled(true)
        // Puts the cursor after the prefilled text.
        binding.editAboutMe.setSelection(binding.editAboutMe.length())
    }


    /**
     * Taps that TapThrottle reports as too fast are dropped. The text is trimmed once here, and
     * that value is what the check sends and what saveAboutMe later stores.
     */
    private fun checkAboutMe(view: View) {
        if (TapThrottle.isShortTapTooFast()) {
            return
        }
        val text = binding.editAboutMe.text.toString().trim()
        // The indicator appears only in save or match mode, and only when there is old or new
        // text. For example, match mode with a null aboutMe and blank input sends the request with
        // no indicator.
        if (saveMode || comeFromMatch) {
            if (!aboutMe.isNullOrEmpty() || text.isNotEmpty()) {
                ProgressUtil.showLoading()
            }
        }
        val callback = object : EmptyHttpSubscriber<JSONObject>() {
            override fun onSuccess(result: JSONObject, message: String) {
                super.onSuccess(result, message)
                // In save mode the indicator goes away as soon as the check answers. In match mode
                // it stays up through saveAboutMe, which dismisses it.
                if (saveMode) {
                    ProgressUtil.dismiss()
                }
                // A response without audit_passed only dismisses the indicator in match mode, and
                // the screen stays open.
                if (result.containsKey("audit_passed")) {
                    val auditPassed = result.getBoolean("audit_passed")
                    if (auditPassed) {
                        if(comeFromMatch) {
                            saveAboutMe(text)
                        } else {
                            val intent = getIntent()
                            // This reads the field again when the response arrives, so the
                            // returned text can differ from the checked text if the user kept
                            // typing.
                            intent.putExtra("about_me", binding.editAboutMe.text.toString().trim())
                            setResult(105, intent)
                            finish()
                        }
                    } else {
                        // On a failed audit, the toast happens only when the server supplies a
                        // non-empty message; the indicator is dismissed either way.
                        if (result.containsKey("message")) {
                            val message = result.getString("message")
                            if (message.length > 0) {
                                CustomToast(this@EditAboutmeActivity, result.getString("message"), 2).show()
                            }
                        }
                        ProgressUtil.dismiss()
                    }
                } else if (comeFromMatch) {
                    ProgressUtil.dismiss()
                }
            }

            override fun onFailure(code: Int, error: String) {
                super.onFailure(code, error)
                ToastUtils.showToast(error)
                // Only save and match modes showed the indicator, so only they dismiss it here and
                // in onError.
                if (saveMode || comeFromMatch) {
                    ProgressUtil.dismiss()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                if (saveMode || comeFromMatch) {
                    ProgressUtil.dismiss()
                }
            }
        }
        HttpRequest.get("v1/profile/check_about_me", callback,
            "about_me", text,
            "save", if (saveMode) true else null
        )
    }

    /**
     * Runs only after a passed audit in match mode. On success it adds giftTag and giftCount to
     * the launch intent, with false and 0 when the keys are absent, then returns result 103 and
     * closes. On failure or error it shows the message and stays open. Every outcome dismisses the
     * indicator shown in checkAboutMe.
     */
    private fun saveAboutMe(aboutMe: String) {
        HttpRequest.post("v1/profile/about_me", object : EmptyHttpSubscriber<JSONObject>() {
            override fun onSuccess(result: JSONObject, message: String) {
                super.onSuccess(result, message)
                ProgressUtil.dismiss()
                getIntent().putExtra("giftTag", result.getBooleanValue("gift_about_me_view"))
                getIntent().putExtra("giftCount", result.getIntValue("gift_about_me_view_count"))
                setResult(103, getIntent())
                finish()
            }
            override fun onFailure(code: Int, error: String) {
                super.onFailure(code, error)
                ProgressUtil.dismiss()
                ToastUtils.showToast(error)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                ProgressUtil.dismiss()
                ToastUtils.showToast(t.message)
            }
        }, "about_me", aboutMe)
    }

    private fun requestInputFocus(editText: EditText) {
        editText.setFocusable(true)
        editText.setShowSoftInputOnFocus(true)
        editText.requestFocus()
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE
        this.getWindow().setSoftInputMode(5)
    }

    @SuppressLint("ResourceAsColor", "SetTextI18n")
    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            binding.saveButton.setBackgroundResource(R.drawable.register_next_selected)
            binding.saveButton.setTextColor(Color.WHITE)
            binding.saveButton.setEnabled(true)
            // remaining characters out of 500
            binding.counterText.setText((500 - s.length).toString())
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * A keyboard height above 200 counts as shown and shrinks the outer layout to the qb_px_240
     * dimension. Anything smaller restores qb_px_340.
     */
    override fun onKeyboardHeightChanged(keyboardVisible: Boolean, keyboardHeight: Int) {

        if (keyboardHeight > 200) {
            var params : LinearLayout.LayoutParams = binding.outerLayout.getLayoutParams() as LinearLayout.LayoutParams
            params.height = ViewUtils.getDimen(io.rong.imkit.R.dimen.qb_px_240)
            binding.outerLayout.setLayoutParams(params)
        } else {
            var params : LinearLayout.LayoutParams = binding.outerLayout.getLayoutParams() as LinearLayout.LayoutParams
            params.height = ViewUtils.getDimen(io.rong.imkit.R.dimen.qb_px_340)
            binding.outerLayout.setLayoutParams(params)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditAboutMeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must come before initView, which reads aboutMe and comeFromMatch.
        ARouter.getInstance().inject(this)

        // clear the translucent status and navigation bar flags
        this.getWindow().clearFlags(201326592)
        this.getWindow().setStatusBarColor(this.getResources().getColor(com.crush.magicmatch.R.color.picture_color_transparent))
        // layout fullscreen with light status bar
        this.getWindow().getDecorView().setSystemUiVisibility(9216)
        // SOFT_INPUT_ADJUST_PAN
        this.getWindow().setSoftInputMode(32)
        val editText : EditText = this.binding.editAboutMe
        this.requestInputFocus(editText)
        initView();
    }

    override fun onDestroy() {
        super.onDestroy()
        keyBoardListenerHelper.close();
    }

    private fun onCloseClick(view: View) {
        finish();
    }
}
