/*
 * Lets the user edit a nickname, capitalizing words as they type, and checks it with the server
 * before handing it back. ARouter injects the starting name and a save flag in onCreate. initView
 * fills the field, falling back to the stored nickname, and adds a watcher that recapitalizes the
 * text and toggles the Next button and hint. Tapping Next runs checkNickname, which sends the
 * trimmed name to the check endpoint. On an approved audit it puts the name in the launch intent,
 * stores it locally when the save flag is on, and finishes with result code 104.
 */
package com.norrero.moon.me

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.crush.magicmatch.R
import com.galrafen.you.libs.base.BaseActivity
import app.utils.ViewUtils
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.galrafen.you.libs.widget.ProgressUtil
import app.session.AppConfig
import app.databinding.EditNameBinding
import com.alibaba.android.arouter.launcher.ARouter
import app.utils.CustomToast
import app.utils.StringCapitalizer
import app.utils.TapThrottle
import app.utils.ToastUtils

@Route(path = "/me/editname_activity")
class EditNameActivity : BaseActivity() {
    /**
     * Starting name from the route extra "name". When it is null or empty, initView replaces it
     * with the nickname held in AppConfig before showing it.
     */
    @Autowired(name = "name")
    @JvmField
    var nickname: String? = null

    /**
     * When true, checkNickname shows a loading dialog, sends save=true with the request and stores
     * an approved name in AppConfig. When false, the name is only checked and returned.
     */
    @Autowired(name = "save")
    @JvmField
    var saveMode: Boolean = false

    private lateinit var binding: EditNameBinding
    private lateinit var textWatcher: TextWatcher

    private fun initView() {
        // Sizes this view to the status bar height, because onCreate lays the content out full
        // screen under the status bar.
        val layoutParams = binding.view.layoutParams
        layoutParams.height = ViewUtils.getStatusBarHeight()
        layoutParams.width = ViewUtils.getStatusBarHeight()
        binding.view.setLayoutParams(layoutParams)
        binding.tvEtNameNext.setOnClickListener { checkNickname(it) }
        binding.ivEdClose.setOnClickListener { onBackClick(it) }
        if (nickname.isNullOrEmpty()) {
            nickname = AppConfig.getInstance().nickName
        }

        // The text is set before the watcher is attached, so this prefilled name does not trigger
        // the capitalizing or the button and hint updates.
        binding.etEdName.setText(nickname)
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    // Only rewrite the text when capitalizing changes it, so the watcher does not loop
                    val capitalizedText = StringCapitalizer.capitalizeWords("" + binding.etEdName.text)
                    if (capitalizedText != "" + binding.etEdName.text) {
                        binding.etEdName.setText("" + capitalizedText)
                        // setText moves the cursor to the start, so it is put back at the end. The
                        // nested setText re-enters onTextChanged, which then finds the text
                        // already capitalized and stops.
                        binding.etEdName.setSelection(binding.etEdName.text.length)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(editable: Editable) {
                // Enabling uses the trimmed length, while the hint uses the raw length. Empty text
                // shows the empty-name hint. Text of three spaces trims to 0 but has raw length 3,
                // so the button stays disabled and the hint turns red with the space-only message.
                val nameLength = binding.etEdName.text.trim().length
                if (nameLength > 0) {
                    binding.tvEtNameNext.setBackgroundResource(R.drawable.register_next_selected)
                    binding.tvEtNameNext.setTextColor(Color.WHITE)
                    binding.tvEtNameNext.setEnabled(true)
                    binding.tvEdNameTip.setText(getString(R.string.txt_empty_name))
                    binding.tvEdNameTip.setTextColor(getResources().getColor(io.rong.imkit.R.color.black7a))
                } else {
                    binding.tvEtNameNext.setTextColor(getResources().getColor(R.color.black47))
                    binding.tvEtNameNext.setBackgroundResource(R.drawable.register_next)
                    binding.tvEtNameNext.setEnabled(false)
                    if (binding.etEdName.text.length == 0) {
                        binding.tvEdNameTip.setText(getString(R.string.txt_empty_name))
                        binding.tvEdNameTip.setTextColor(getResources().getColor(io.rong.imkit.R.color.black7a))
                    } else {
                        binding.tvEdNameTip.setText(getString(R.string.space_only))
                        binding.tvEdNameTip.setTextColor(getResources().getColor(io.rong.imkit.R.color.red1111))
                    }
                }
            }
        }

        binding.etEdName.addTextChangedListener(textWatcher)
        // Places the cursor after the prefilled name.
        binding.etEdName.setSelection(binding.etEdName.text.length)
    }

    private fun checkNickname(view: View) {
        // Ignores taps that TapThrottle judges too quick after the previous one, so a burst of
        // taps sends one request.
        if (TapThrottle.isShortTapTooFast()) return

        if (saveMode) {
            ProgressUtil.showLoading()
        }

        val name = binding.etEdName.text.toString().trim()
        // An all-blank name sends no request, so the loading dialog opened just above is closed
        // here. Outside save mode nothing was opened and the tap does nothing.
        if (name.length == 0 && saveMode) {
            ProgressUtil.dismiss()
        }
        if (name.length > 0) {
            // Sends the trimmed name as "nickname", and "save" as true in save mode or null
            // otherwise. Every callback closes the loading dialog when save mode opened it.
            HttpRequest.get("v1/profile/check_nickname", object : EmptyHttpSubscriber<JSONObject>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    if (saveMode) {
                        ProgressUtil.dismiss()
                    }
                }

                override fun onFailure(code: Int, error: String) {
                    super.onFailure(code, error)
                    if (saveMode) {
                        ProgressUtil.dismiss()
                    }
                    ToastUtils.showToast(error)
                }

                override fun onSuccess(result: JSONObject, message: String) {
                    super.onSuccess(result, message)
                    if (saveMode) {
                        ProgressUtil.dismiss()
                    }
                    // If the response lacks audit_passed, nothing happens and the screen stays
                    // open. An approved name goes into the activity's own launch intent, which is
                    // reused as the result data with code 104. A rejected name stays on screen,
                    // and the server's message, if non-empty, is shown in a CustomToast.
                    if (result.containsKey("audit_passed")) {
                        val auditPassed = result.getBoolean("audit_passed")
                        if (auditPassed) {
                            intent.putExtra("name", name)
                            if (saveMode) {
                                AppConfig.getInstance().setNickName(name)
                            }
                            setResult(104, intent)
                            finish()
                        } else {
                            if (result.containsKey("message")) {
                                val msg = result.getString("message")
                                if (msg.length > 0) {
                                    CustomToast(this@EditNameActivity, result.getString("message"), 2).show()
                                }
                            }
                        }
                    }
                }
            }, "nickname", name, "save", if (saveMode) true else null)
        }
    }

    /**
     * Puts focus on the given field and forces the soft keyboard open when the screen appears.
     */
    private fun focusAndShowKeyboard(text: EditText) {
        text.setFocusable(true)
        text.showSoftInputOnFocus = true
        text.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = EditNameBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection runs before initView, which reads nickname. The injector fills nickname and
        // saveMode from the launch intent's extras.
        ARouter.getInstance().inject(this)
        // Clears the translucent bars, makes the status bar transparent with dark icons and lets
        // content extend under it. The status-bar-sized view from initView keeps the layout below
        // the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        getWindow().setStatusBarColor(getResources().getColor(R.color.picture_color_transparent))
        getWindow().getDecorView().systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        initView()
        // Shows Next as enabled at start, because the watcher did not run for the prefilled text.
        binding.tvEtNameNext.setBackgroundResource(R.drawable.register_next_selected)
        binding.tvEtNameNext.setTextColor(0xffffffff.toInt())
        focusAndShowKeyboard(binding.etEdName)
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
