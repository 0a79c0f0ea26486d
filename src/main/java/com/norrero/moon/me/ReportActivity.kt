/*
 * Collects a free-text report about a target and posts it to the server. ARouter injects the
 * report type and target id. The activity is its own TextWatcher, so each edit toggles the Submit
 * button and updates a remaining-character counter out of 200. Submit posts the trimmed text with
 * the id and type. On success it shows a toast, finishes, and notifies EventBus with an
 * EmptyMarker.
 */
package com.norrero.moon.me

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.norrero.moon.register.EmptyMarker
import com.crush.magicmatch.R
import com.galrafen.you.libs.base.BaseActivity
import app.utils.ViewUtils
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.galrafen.you.libs.widget.ProgressUtil
import app.databinding.MeReportBinding
import app.session.EventBus
import com.alibaba.android.arouter.launcher.ARouter
import app.utils.ToastUtils
@Route(path = "/me/report_activity")
class ReportActivity : BaseActivity(), TextWatcher {
    /**
     * Route extra "type", sent as the report's "type" field.
     */
    @Autowired(name = "type")
    @JvmField
    var reportType: String? = null

    /**
     * Route extra "uid", sent as the report's "id" field.
     */
    @Autowired(name = "uid")
    @JvmField
    var targetId: String? = null

    private lateinit var binding: MeReportBinding
    private fun initView() {
        // Sizes this view to the status bar height, because onCreate draws the content full screen
        // under the status bar.
        val layoutParams = binding.reportView.layoutParams
        layoutParams.height = ViewUtils.getStatusBarHeight()
        layoutParams.width = ViewUtils.getStatusBarHeight()
        binding.reportView.setLayoutParams(layoutParams)
        // Registers this activity as the text watcher, then focuses the report field and opens the
        // keyboard at once.
        binding.editReport.addTextChangedListener(this)
        binding.editReport.setFocusable(true)
        binding.editReport.setShowSoftInputOnFocus(true)
        binding.editReport.requestFocus()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        binding.submitText.setOnClickListener { submitReport(it) }
        binding.closeButton.setOnClickListener { onBackClick(it) }
    }

    private fun submitReport(v: View){
        // The button is enabled by raw length, so text of only spaces can reach here. It trims to
        // empty and gets the input-not-empty toast instead of a request.
        if (binding.editReport.text.toString().trim().length > 0) {
            ProgressUtil.showLoading()
            HttpRequest.post("v1/reportings", object : EmptyHttpSubscriber<JSONObject?>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Errors show the throwable's localized message. The loading dialog is closed
                    // on every outcome.
                    ToastUtils.showToast(e?.localizedMessage)
                    ProgressUtil.dismiss()
                }

                override fun onFailure(code: Int, message: String?) {
                    super.onFailure(code, message)
                    ProgressUtil.dismiss()
                    ToastUtils.showToast(message)
                }

                override fun onSuccess(result: JSONObject?, message: String?) {
                    super.onSuccess(result, message)
                    ProgressUtil.dismiss()
                    ToastUtils.showToast(getString(R.string.success_report))
                    // After the success toast, the screen finishes and an EmptyMarker change is
                    // sent through EventBus.
                    finish()
                    EventBus.getInstance().notifyChange(EmptyMarker())
                }
            }, "detail", binding.editReport.text.trim(), "id", targetId, "type", reportType)
        } else {
            ToastUtils.showToast(getString(R.string.input_not_empty))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int){}
    @SuppressLint("ResourceAsColor", "SetTextI18n")
    override fun afterTextChanged(s: Editable?) {
        // Enabling goes by raw length, not trimmed length, so spaces alone enable Submit. The
        // counter shows 200 minus the length; for example, 15 characters show 185.
        s?.let {
            if (it.length > 0) {
                binding.submitText.setBackgroundResource(R.drawable.register_next_selected)
                binding.submitText.setTextColor(0xffffffff.toInt())
                binding.submitText.setEnabled(true)
            } else {
                binding.submitText.setTextColor(getResources().getColor(R.color.black47))
                binding.submitText.setBackgroundResource(R.drawable.register_next)
                binding.submitText.setEnabled(false)
            }
            // Remaining characters out of 200
            binding.editNumText.setText("${200 - it.length}")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MeReportBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Injection precedes initView and any submit, so reportType and targetId hold the route
        // extras when the request is built.
        ARouter.getInstance().inject(this)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        getWindow().setStatusBarColor(getResources().getColor(R.color.picture_color_transparent))
        getWindow().getDecorView().systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        initView()
    }

    private fun onBackClick(view: View) {
        finish()
    }
}
