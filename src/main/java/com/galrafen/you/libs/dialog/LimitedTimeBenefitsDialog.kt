/*
 * Shows a full-screen promotional dialog for a discounted premium subscription and runs its
 * purchase through Google Play billing. On create it inflates the binding, wires the static
 * listeners, starts a countdown from the stored "premium_time" deadline and requests
 * "v2/discount_info". The purchase button only gets its click handler once that response arrives.
 * A purchase needs the agreement accepted, then OrderPaymentHelper starts billing, and the result
 * goes either to server confirmation in handlePaySuccess or to a failure report plus a retry
 * prompt. dismiss disposes the countdown and the pending request, so it is the single teardown
 * point.
 */
package com.galrafen.you.libs.dialog


import com.crush.magicmatch.R
import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import billing.BillingManager
import billing.OrderPaymentHelper
import billing.PurchaseListener
import callback.DialogCallback
import callback.PayCallback
import com.jakewharton.rxbinding4.view.clicks
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.google.gson.Gson
import com.galrafen.you.libs.base.BaseApplication
import com.galrafen.you.libs.bean.LimitTimeBenefitsBean
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.galrafen.you.libs.http.api.HttpSingleSubscriber
import com.galrafen.you.libs.http.api.HttpSubscriber
import com.galrafen.you.libs.widget.DialogClickBack
import com.galrafen.you.libs.widget.ProgressUtil
import com.galrafen.you.libs.widget.DialogShowSupport
import app.session.AppConfig
import app.session.EventBus
import databinding.LimitedTimeBenefitsBinding
import event.BooleanEvent
import events.CycleViewEvent
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.utils.EventTracker
import app.utils.getStore
import app.utils.TimeUtils
import app.utils.ToastUtils
import app.utils.ViewUtils
/**
 * sceneAction is joined with the product category into the scene tag sent to billing, and
 * mProductDetails is passed unchanged to startPurchase.
 */
class LimitedTimeBenefitsDialog(
    sceneAction: String,
    private val mContext: Activity?,
    private val mProductDetails: ProductDetails?
) : AlertDialog(mContext) {
    private lateinit var mLimitedTimeBenefitsBinding: LimitedTimeBenefitsBinding
    /**
     * Optional listeners set through the public setters; while null, closing or paying notifies
     * nobody.
     */
    private var mDialogCallback: DialogCallback? = null
    private var mPayCallback: PayCallback? = null
    private val mGoogleBillHelper = OrderPaymentHelper()
    /**
     * Agreement checkbox state for this dialog only; it lets a purchase through even when the
     * stored first_pay_agreement flag is false.
     */
    private var isCheck = false
    /**
     * Countdown subscription, disposed and cleared in dismiss.
     */
    private var mTimesDisposable: Disposable? = null
    /**
     * Subscription of the discount_info request, disposed in dismiss so its callback is cancelled
     * when the dialog closes.
     */
    private var mDisposable: Disposable? = null
    private var mSceneAction = sceneAction
    /**
     * Product category from the discount response; it stays null until that response, which is
     * also when the purchase handler is bound.
     */
    private var mCycleString: String? = null


    init {
        // Runs at construction, before show, so the window layout and the non-cancelable flags are
        // set before the dialog is created.
        setDialogLayoutScope()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The binding must exist before the init calls below, since each of them reads views from
        // it.
        mLimitedTimeBenefitsBinding = LimitedTimeBenefitsBinding.inflate(this.layoutInflater)
        setContentView(mLimitedTimeBenefitsBinding.root)
        initView()
        initListener()
        initCountTime()
        handleBenefits()
    }

    private fun handleBenefits() {
        HttpRequest.singleGet("v2/discount_info", object : HttpSingleSubscriber<JSONObject?>() {
            override fun onSubscribeOuter(disposable: Disposable?) {
                mDisposable = disposable
            }

            override fun onSuccess(data: JSONObject?, msg: String?) {
                // Converts the fastjson object back to text so Gson can map it onto
                // LimitTimeBenefitsBean.
                var mLimitTimeBenefitsBean = Gson().fromJson(
                    data?.toJSONString(),
                    LimitTimeBenefitsBean::class.java
                )
                mLimitedTimeBenefitsBinding.setBean(mLimitTimeBenefitsBean)
                initDialogData(mLimitTimeBenefitsBean)
                // throttleFirst keeps only the first tap in any one-second window, so quick
                // repeated taps cannot start two billing flows.
                val singleObservable =
                    mLimitedTimeBenefitsBinding.tvDialogPurchase.clicks().throttleFirst(1L, TimeUnit.SECONDS)

                singleObservable.subscribe {
                    // first_pay_agreement is written as true after a confirmed payment, so
                    // returning buyers skip the checkbox; otherwise the agreement row shakes
                    // instead of paying.
                    if (getStore().getBoolean(
                            "first_pay_agreement",
                            false
                        ) || isCheck
                    ) {
                        ProgressUtil.showCancelable(mContext)
                        queryGoogleSku(mLimitTimeBenefitsBean.premium_product.offer_id)
                    } else
                        mLimitedTimeBenefitsBinding.llAgreement.startAnimation(
                            AnimationUtils.loadAnimation(
                                mContext,
                                R.anim.shake
                            )
                        )
                }
            }

            // Errors are ignored, which leaves the purchase button with no click handler.
            override fun onFailure(code: Int, error: String?) {
            }
        })
    }

    private fun initDialogData(mLimitTimeBenefitsBean: LimitTimeBenefitsBean) {
        // Any discount other than 30, 35 or 40 leaves ivDiscount with its layout image.
        when (mLimitTimeBenefitsBean.discount) {
            30 -> mLimitedTimeBenefitsBinding.ivDiscount.setImageResource(R.drawable.iv_vip_30off)
            35 -> mLimitedTimeBenefitsBinding.ivDiscount.setImageResource(R.drawable.iv_vip_35off)
            40 -> mLimitedTimeBenefitsBinding.ivDiscount.setImageResource(R.drawable.iv_vip_40off)
        }
        mCycleString = mLimitTimeBenefitsBean.premium_product.category
        // An unknown category leaves both texts unchanged; for "quarterly" with origin_price 29.99
        // the struck-out line reads "$29.99 per quarter".
        when (mLimitTimeBenefitsBean.premium_product.category) {
            "monthly" -> {
                mLimitedTimeBenefitsBinding.tvCycle.setText("/month")
                mLimitedTimeBenefitsBinding.tvOriginPrice.setText("$" + mLimitTimeBenefitsBean.premium_product.origin_price + " per month")
            }

            "quarterly" -> {
                mLimitedTimeBenefitsBinding.tvCycle.setText("/months")
                mLimitedTimeBenefitsBinding.tvOriginPrice.setText("$" + mLimitTimeBenefitsBean.premium_product.origin_price + " per quarter")
            }

            "yearly" -> {
                mLimitedTimeBenefitsBinding.tvCycle.setText("/months")
                mLimitedTimeBenefitsBinding.tvOriginPrice.setText("$" + mLimitTimeBenefitsBean.premium_product.origin_price + " per year")
            }
        }

        mLimitedTimeBenefitsBinding.tvDescription.setText(mLimitTimeBenefitsBean.premium_product.description)
    }

    private fun initListener() {
        // Toggles the checkbox image and isCheck together so the purchase gate matches what the
        // user sees.
        mLimitedTimeBenefitsBinding.ivAgreementCheck.setOnClickListener {
            if (!isCheck) {
                mLimitedTimeBenefitsBinding.ivAgreementCheck.setImageResource(R.drawable.ic_agreement_checked)
                isCheck = true
            } else {
                isCheck = false
                mLimitedTimeBenefitsBinding.ivAgreementCheck.setImageResource(R.drawable.ic_agreement_unchecked)
            }
        }
        mLimitedTimeBenefitsBinding.tvPaymentAgreement.setOnClickListener {
            ARouter.getInstance().build("/main/web_activity")
                .withString("url", "https://cdn.example/public_files/terms/Payment%20Agreement.html")
                .navigation()

        }
        // Dismisses first, which disposes the timers, then tells the caller the user closed the
        // offer.
        mLimitedTimeBenefitsBinding.ivClose.setOnClickListener {
            this.dismiss()
            mDialogCallback?.onLeftBack()
        }
    }

    private fun initView() {
        // Assigning flags replaces the paint's flags, so the original price is drawn struck
        // through.
        mLimitedTimeBenefitsBinding.tvOriginPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // 下划线
        var paint = mLimitedTimeBenefitsBinding.tvPaymentAgreement.paint
        paint.isAntiAlias = true
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    private fun initCountTime() {
        // premium_time is an epoch-millisecond deadline; when it is 0 or already past, no
        // countdown starts and the timer keeps its layout text.
        val premiumTime = getStore().getLong("premium_time", 0L)
        if (premiumTime > System.currentTimeMillis()) {
            // Integer division truncates, so 90,500 ms left gives 90 ticks; under one second gives
            // 0 ticks and the stream completes at once.
            var mTime: Long = (premiumTime - System.currentTimeMillis()) / 1000

            // Counts down from the stored premium_time. intervalRange emits mTime values (0 to
            // mTime-1), the first with no delay and then one per second. Each tick shows mTime -
            // tick - 1, so 90 seconds left shows 89, 88 … 0. The stream completes right after the
            // tick that shows 0.
            mTimesDisposable = Flowable.intervalRange(
                0L, mTime, 0L,
                1L, TimeUnit.SECONDS
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { tick ->
                    mLimitedTimeBenefitsBinding.timerView?.setTextContent(
                        TimeUtils.formatDurationOptionalHours(mTime - tick - 1).replace(":", "")
                    )
                }
                .doOnComplete {
                    // The end-of-offer toast and dismiss run only while the host activity is alive
                    // and this dialog is still shown.
                    if (ViewUtils.isActivityAlive(mContext) && isShowing) {
                        ToastUtils.showToast("The limited-time special has ended.")
                        dismiss()
                    }
                }
                .subscribe()
        }
    }


    private fun queryGoogleSku(offerId: String?) {
        // The scene tag joins scene and category, e.g. "home" and "monthly" give "home/monthly".
        mGoogleBillHelper.startPurchase(
            object : PurchaseListener {
                override fun onPurchasesUpdated(subServiceEntity: BillingResult?, list: List<Purchase>?) {
                    super.onPurchasesUpdated(subServiceEntity, list)
                    // A null result or any code other than OK, including a user cancel, is
                    // reported through handlePayFail.
                    if (!(subServiceEntity != null && subServiceEntity.responseCode == BillingClient.BillingResponseCode.OK)) {
                        handlePayFail(subServiceEntity)
                    }
                    // OK and USER_CANCELED confirm purchases only when the list is non-empty;
                    // every other code logs the failure popup and offers a retry.
                    if ((subServiceEntity != null && subServiceEntity.responseCode == BillingClient.BillingResponseCode.USER_CANCELED)
                        || (subServiceEntity != null && subServiceEntity.responseCode == BillingClient.BillingResponseCode.OK)
                    ) {
                        if (!list.isNullOrEmpty()) {
                            handlePaySuccess(list)
                        }
                    } else {
                        EventTracker.instance.trackEvent(
                            BaseApplication.getInstance().teInstance,
                            "pay_failed_popup_show"
                        )
                        showPayTryAgain()
                    }
                    // -1 is the billing library's SERVICE_DISCONNECTED code, so the shared
                    // BillingManager is set up again while the activity is alive.
                    if (subServiceEntity != null && subServiceEntity.responseCode == -1) {
                        if (ViewUtils.isActivityAlive(mContext)) {
                            BillingManager.getInstance()
                                .init(mContext, null)
                        }
                    }
                }
            },
            mContext,
            mProductDetails,
            0,
            "$mSceneAction/$mCycleString",
            "",
            true,
            offerId
        )
    }

    private fun handlePaySuccess(list: List<Purchase>) {
        // Uncancelable progress covers server confirmation; each of the three callbacks below
        // closes it.
        ProgressUtil.showUncancelable(mContext)
        // 向服务器确认
        HttpRequest.post("v2/orders/paid", object : HttpSubscriber<Any>() {
            override fun onError(t: Throwable) {
                super.onError(t)
                ProgressUtil.dismiss()
            }

            override fun onSuccess(data: Any?, msg: String?) {
                ProgressUtil.dismiss()
                // Records that the user has paid, so later purchase taps skip the agreement check.
                getStore().put("first_pay_agreement", true)
                AppConfig.getInstance().putValue("vip", true)
                // Broadcasts the new VIP state, then the cycle-view event, before telling the
                // caller the payment succeeded.
                EventBus.getInstance().notifyChange(BooleanEvent(false))
                EventBus.getInstance().notifyChange(CycleViewEvent())
                mPayCallback?.onPaySuccess()
            }

            override fun onFailure(code: Int, error: String) {
                ProgressUtil.dismiss()
            }
        }, "order_id", BillingManager.getInstance().orderId,
            "purchase_token", list[list.size - 1].purchaseToken, "reason", "")
        // The dialog closes right after posting, without waiting for the server reply.
        this.dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // Clearing each disposable after disposing makes repeated dismiss calls harmless.
        if (mTimesDisposable != null && !mTimesDisposable!!.isDisposed) {
            mTimesDisposable!!.dispose()
            mTimesDisposable = null
        }
        if (mDisposable != null && !mDisposable!!.isDisposed) {
            mDisposable!!.dispose()
            mDisposable = null
        }
    }

    /**
     * 启动google 支付时候失败  上报
     */
    private fun handlePayFail(serviceEntity: BillingResult?) {
        // Failures are reported only when BillingManager holds an order id; a null result sends
        // the reason "pull up the payment after:null".
        if (!TextUtils.isEmpty(
                BillingManager.getInstance()
                    .orderId
            )
        ) {
            HttpRequest.post(
                "v2/orders/pay_failed",
                EmptyHttpSubscriber<Any>(),
                "order_id",
                BillingManager.getInstance().orderId,
                "purchase_token",
                "",
                "reason",
                "pull up the payment after:" + serviceEntity?.responseCode
            )
        }
    }

    private fun setDialogLayoutScope() {
        val dm = DisplayMetrics()
        window?.let { window ->
            window.attributes?.apply {
                width = dm.widthPixels
                height = dm.heightPixels
                gravity = Gravity.CENTER
            }
            window.setGravity(Gravity.CENTER)
            // These flags let the content lay out behind a transparent status bar, so the dialog
            // covers the whole screen.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        // MATCH_PARENT here overrides the width and height set above, and
        // onWindowAttributesChanged applies the final attributes.
        val windowLayoutParams = window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.MATCH_PARENT
            x = 0
        }
        onWindowAttributesChanged(windowLayoutParams)
        // Back presses and outside touches do nothing; the dialog closes only through ivClose,
        // confirmed payment or the countdown ending.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Must be set before the user taps close to receive onLeftBack.
     */
    fun setDialogClickCallBack(dialogCallback: DialogCallback) {
        this.mDialogCallback = dialogCallback
    }

    /**
     * Must be set before payment completes to receive onPaySuccess.
     */
    fun setDialogPayCallBack(dialogPayCallback: PayCallback) {
        this.mPayCallback = dialogPayCallback
    }

    private fun showPayTryAgain() {
        DialogShowSupport(
            mContext,
            object : DialogClickBack() {
                override fun onCancel() {
                    EventTracker.instance.trackEvent(
                        BaseApplication.getInstance().teInstance,
                        "click_popup_abandon"
                    )
                }

                override fun onConfirm() {
                    EventTracker.instance.trackEvent(
                        BaseApplication.getInstance().teInstance,
                        "click_popup_tia"
                    )
                    // Retry replays the purchase tap, so it passes the same one-second throttle
                    // and agreement check as a real tap.
                    mLimitedTimeBenefitsBinding.tvDialogPurchase.performClick()
                }

            }
        ).show()
    }
}
