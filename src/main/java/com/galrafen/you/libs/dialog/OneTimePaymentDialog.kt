/*
 * Shows a full-screen purchase dialog for one of four one-time unlock products, chosen by mType 1
 * to 4, loads their price options from the server and buys the chosen one through Google Play
 * in-app billing. onCreate inflates the binding, then initData picks the request type, VIP event
 * action, icons and texts, initView wires the links and close button, and handlePaymentDialog
 * fetches "v2/boosts", fills the PriceAdapter, optionally shows the premium upsell header and
 * binds the confirm button. Confirm queries product details through OrderPaymentHelper with
 * billListener. BillingResultListener then starts the purchase on the first returned product and,
 * when the purchase returns, either reports the failure or posts the last purchase token to
 * "v2/orders/paid" for verification. dismiss clears the BillingManager purchase listener and
 * disposes the pending boosts request.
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
import android.view.WindowManager
import android.widget.RelativeLayout
import app.filter.ui.PriceAdapter
import app.utils.ClickGuard
import app.utils.EventTracker
import app.utils.JsonUtil
import app.utils.ViewUtils
import billing.BillingManager
import billing.OrderPaymentHelper
import billing.PurchaseListener
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.ProductDetails
import com.galrafen.you.libs.base.BaseApplication
import com.galrafen.you.libs.bean.BoostsFatherBean
import com.galrafen.you.libs.bean.VipPriceVo
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.galrafen.you.libs.http.api.HttpSingleSubscriber
import com.galrafen.you.libs.http.api.HttpSubscriber
import com.galrafen.you.libs.widget.AppDialogHelper
import com.galrafen.you.libs.widget.DialogClickBack
import com.galrafen.you.libs.widget.ProgressUtil
import com.galrafen.you.libs.widget.DialogShowSupport
import app.session.AppConfig
import app.session.EventBus
import com.jakewharton.rxbinding4.view.clicks
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import databinding.DialogBinding
import event.BooleanEvent
import callback.DialogCallback
import callback.PayCallback
import io.reactivex.rxjava3.functions.Consumer
/**
 * The Activity is both the AlertDialog context and mContext, sceneAction is the prefix of the
 * analytics event names, and mType selects the product; an mType outside 1 to 4 leaves requestType
 * and vipAction null.
 */
class OneTimePaymentDialog(context: Activity, sceneAction: String, private val mType: Int, targetId: String) :
    AlertDialog(context) {

    /**
     * Assigned only in onCreate, so reading it before the dialog is first shown throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOneTimePaymentBinding: DialogBinding
    /**
     * Called only from PaymentVerifySubscriber.onSuccess, after the server has accepted the
     * purchase token.
     */
    var mPayCallback: PayCallback? = null
    private val mSceneAction: String = sceneAction
    /**
     * Set through setDialogClickCallBack; while it is null, taps on the two links do nothing.
     */
    private var mDialogCallback: DialogCallback? = null
    /**
     * Passed unchanged to startPurchase when the Play purchase flow is launched.
     */
    var mTargetId: String = targetId
    var mContext: Activity = context
    /**
     * Sent as the "type" parameter of the v2/boosts request; initData sets it, and onCreate runs
     * initData before handlePaymentDialog reads it.
     */
    private var requestType: String? = null
    /**
     * Used as the prefix of the "$vipAction/vip" event and passed to showVipDialog.
     */
    private var vipAction: String? = null
    var mGoogleBillHelper = OrderPaymentHelper()
    /**
     * Set by the PriceAdapter callback only for mType 1 to 4; until an item triggers that callback
     * it stays null and is passed to startPurchase as null.
     */
    var scenesString: String? = null

    /**
     * Declared without an initializer because the init block assigns it after the window setup and
     * the entry event.
     */
    var billListener: PurchaseListener
    /**
     * Created only when v2/boosts succeeds, so selectedItem() is reached through safe calls.
     */
    private var unPriceAdapter: PriceAdapter<VipPriceVo>? = null
    /**
     * Holds the v2/boosts subscription so dismiss can cancel a request still in flight.
     */
    private var mDisposable: Disposable? = null


    /**
     * Runs at construction, before show, so the entry event is posted once for each constructed
     * dialog, even if the dialog is never shown.
     */
    init {
        setDialogLayoutScope()
        upLoadEvent(mType, sceneAction)
        // The listener keeps references to both the Activity and this dialog and reaches the
        // dialog's state through them.
        billListener = BillingResultListener(context, this)
    }

    /**
     * A nested class rather than an inner one, so every access to dialog state goes through the
     * explicit dialog reference.
     */
    class BillingResultListener(private val activity: Activity, private val dialog: OneTimePaymentDialog) :
        PurchaseListener {

        override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
            super.onPurchasesUpdated(billingResult, purchases)
            // Any non-OK result, user cancel included, is reported when an order id exists; for
            // example, a cancel with response code 1 sends reason "pull up the payment after:1"
            // with an empty purchase_token.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK
                && !TextUtils.isEmpty(BillingManager.getInstance().getOrderId())
            ) {
                HttpRequest.post(
                    "v2/orders/pay_failed", EmptyHttpSubscriber<Any>(), "order_id",
                    BillingManager.getInstance().getOrderId(), "purchase_token", "",
                    "reason", "pull up the payment after:" + billingResult.responseCode
                )
            }
            // Failures other than a user cancel show the retry popup and end handling here; only
            // OK and USER_CANCELED continue below.
            if (billingResult.responseCode != BillingClient.BillingResponseCode.USER_CANCELED
                && billingResult.responseCode != BillingClient.BillingResponseCode.OK
            ) {
                EventTracker.instance.trackEvent(
                    BaseApplication.getInstance().teInstance,
                    "pay_failed_popup_show"
                )
                // The popup's confirm action re-clicks tvConfirm, which restarts the product query
                // and the purchase.
                DialogShowSupport(activity, PopupClickListener(dialog = dialog)).show()
                return
            }
            if (billingResult.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                if (ViewUtils.isContextValid(dialog.mContext)) {
                    BillingManager.getInstance().init(activity, null)
                }
            }
            // A cancel, or an OK result with a null or empty list, stops here without verifying
            // anything.
            if (purchases == null || purchases.isEmpty()) return
            if (ViewUtils.isContextValid(dialog.mContext)) {
                // The uncancelable progress blocks input during verification and is dismissed by
                // PaymentVerifySubscriber or by dismiss.
                ProgressUtil.showUncancelable(dialog.mContext)
            }
            if (!purchases.isEmpty()) {
                // Only the last purchase is verified; with two purchases in the list, index 1 is
                // used.
                val purchaseToken =
                    purchases[purchases.size - 1].purchaseToken
                // The token is paired with the order id that BillingManager holds at this moment;
                // when the token is empty, no verification request is sent.
                if (!TextUtils.isEmpty(purchaseToken)) HttpRequest.post(
                    "v2/orders/paid",
                    PaymentVerifySubscriber(dialog),
                    "order_id", BillingManager.getInstance().getOrderId(),
                    "purchase_token", purchaseToken
                )
            } else ProgressUtil.dismiss()
        }

        /**
         * Receives the result of the querySkuDetails call made by the confirm button; an empty
         * list closes the progress and starts no purchase.
         */
        override fun onProductDetailsLoaded(productDetailsList: List<ProductDetails>) {
            super.onProductDetailsLoaded(productDetailsList)
            if (productDetailsList.isEmpty()) {
                ProgressUtil.dismiss()
                return
            }
            // Only the first product is bought, and this listener is passed in so the outcome
            // comes back to onPurchasesUpdated.
            if (ViewUtils.isContextValid(dialog.mContext)) {
                //google内购支付
                dialog.mGoogleBillHelper.startPurchase(
                    this, dialog.mContext, productDetailsList[0],
                    0, dialog.scenesString, dialog.mTargetId, false, ""
                )
            }
        }

        /**
         * Handles the retry popup: abandon only logs an event, while confirm logs an event and
         * retries the payment.
         */
        class PopupClickListener(private val dialog: OneTimePaymentDialog) :
            DialogClickBack() {
            override fun onCancel() {
                EventTracker.instance.trackEvent(
                    BaseApplication
                        .getInstance().teInstance, "click_popup_abandon"
                )
            }

            override fun onConfirm() {
                EventTracker.instance.trackEvent(
                    BaseApplication
                        .getInstance().teInstance, "click_popup_tia"
                )
                // Runs the confirm handler bound in handlePaymentDialog, which exists only if
                // v2/boosts succeeded.
                dialog.mOneTimePaymentBinding.tvConfirm.performClick()
            }
        }

        /**
         * Whatever the verification result, the dialog and the progress are closed; only success
         * notifies mPayCallback and EventBus.
         */
        class PaymentVerifySubscriber(private val dialog: OneTimePaymentDialog) :
            HttpSubscriber<Any>() {
            override fun onSuccess(t: Any?, message: String?) {
                dialog.dismiss()
                dialog.mPayCallback?.onPaySuccess()
                ProgressUtil.dismiss()
                // Broadcasts BooleanEvent(false) after a verified purchase; the VIP success path
                // posts the same event.
                EventBus.getInstance().notifyChange(BooleanEvent(false))
            }

            override fun onFailure(code: Int, error: String) {
                dialog.dismiss()
                ProgressUtil.dismiss()
            }

            override fun onError(t: Throwable) {
                dialog.dismiss()
                ProgressUtil.dismiss()
                // The base error handling runs after the local cleanup.
                super.onError(t)
            }
        }

    }


    /**
     * Fetches the price options with type=requestType; the price list and the confirm button are
     * wired only on success, and because onFailure is empty a failed request leaves the dialog
     * without prices and with confirm unbound.
     */
    private fun handlePaymentDialog() {
        HttpRequest.singleGet(
            "v2/boosts", object : HttpSingleSubscriber<JSONObject>() {
                override fun onSuccess(`object`: JSONObject?, message: String?) {
                    val premiumFatherBean = JsonUtil.parse(
                        `object`,
                        BoostsFatherBean::class.java
                    )
                    //判断是否展示vip按钮
                    val showPremiumBuy = premiumFatherBean.show_premium_buy

                    // show_premium_buy is a nullable Boolean, so null is treated like false and
                    // hides the slash container.
                    if (showPremiumBuy != null && showPremiumBuy && ViewUtils.isContextValid(mContext)) {
                        //标题 图标修改
                        val params = mOneTimePaymentBinding.headerImage.layoutParams as RelativeLayout.LayoutParams
                        // The header and the primary icon both take the premium height;
                        // onPaySuccess below restores the normal height once VIP is bought.
                        params.height = context.resources.getDimension(R.dimen.header_height_premium).toInt()
                        mOneTimePaymentBinding.headerImage.layoutParams = params
                        // Adjust primaryIcon layout
                        val iconParams = mOneTimePaymentBinding.primaryIcon.layoutParams as RelativeLayout.LayoutParams
                        iconParams.height = context.resources.getDimension(R.dimen.header_height_premium).toInt()
                        mOneTimePaymentBinding.primaryIcon.layoutParams = iconParams
                        mOneTimePaymentBinding.slashContainer.visibility = View.VISIBLE
                        mOneTimePaymentBinding.slashAnimation.setPath("assets://" + "premium_slash.pag")
                        mOneTimePaymentBinding.slashAnimation.setRepeatCount(0)
                        mOneTimePaymentBinding.slashAnimation.play()
                        // A tap on the VIP layout posts the "$vipAction/vip" event and then opens
                        // the VIP dialog.
                        mOneTimePaymentBinding.vipLayout.setOnClickListener { v: View? ->
                            //点击vip按钮
                            //上传支付analytics 头部事件
                            HttpRequest.post(
                                "v1/events", EmptyHttpSubscriber<Any>(),
                                "event_name", "$vipAction/vip", "ts",
                                System.currentTimeMillis()
                            )
                            if (ViewUtils.isContextValid(mContext)) {
                                AppDialogHelper.showVipDialog(mContext, vipAction, 0, object : AppDialogHelper.PayCallBack() {
                                    override fun onPaySuccess() {
                                        //vip支付成功 刷新UI
                                        // Adjust  layout
                                        val params = mOneTimePaymentBinding.headerImage.layoutParams as RelativeLayout.LayoutParams
                                        params.height = context.resources.getDimension(R.dimen.header_height_normal).toInt()
                                        mOneTimePaymentBinding.headerImage.layoutParams = params
                                        // Adjust primaryIcon layout
                                        val iconParams = mOneTimePaymentBinding.primaryIcon.layoutParams as RelativeLayout.LayoutParams
                                        iconParams.height = context.resources.getDimension(R.dimen.header_height_normal).toInt()
                                        mOneTimePaymentBinding.primaryIcon.layoutParams = iconParams
                                        mOneTimePaymentBinding.slashContainer.visibility = View.GONE
                                        EventBus.getInstance().notifyChange(BooleanEvent(false))
                                    }
                                }, null, "")
                            }
                        }

                        // Types 1 to 4 each map to their own action string; any other type leaves
                        // the layout text unchanged.
                        if (mOneTimePaymentBinding.actionText != null) {
                            when (mType) {
                                1 -> mOneTimePaymentBinding.actionText.setText(
                                    R.string.action_private_photo
                                )

                                2 -> mOneTimePaymentBinding.actionText.setText(
                                    R.string.action_private_video
                                )

                                3 -> mOneTimePaymentBinding.actionText.setText(
                                    R.string.action_flash_chat
                                )

                                4 -> mOneTimePaymentBinding.actionText.setText(
                                    R.string.action_wlm
                                )
                            }
                        }
                    } else {
                        mOneTimePaymentBinding.slashContainer.visibility = View.GONE
                    }

                    // The lambda is invoked by the adapter; for example, sceneAction "chat", mType
                    // 3 and rights_cnt 5 give "chat/flash_chat/5". For other types it returns
                    // early and leaves scenesString unchanged.
                    unPriceAdapter = PriceAdapter(
                        mOneTimePaymentBinding.priceList, mType
                    ) {
                        //上传支付analytics 底部事件
                        val suffix = when (mType) {
                            1 -> "/private_photo/"
                            2 -> "/private_video/"
                            3 -> "/flash_chat/"
                            4 -> "/wlm/"
                            else -> return@PriceAdapter
                        }
                        // Make event name
                        scenesString = "$mSceneAction$suffix${unPriceAdapter?.selectedItem()?.rights_cnt}"

                        // Send analytics event
                        HttpRequest.post(
                            "v1/events", EmptyHttpSubscriber<Any>(), "event_name",
                            "$mSceneAction$suffix${unPriceAdapter?.selectedItem()?.rights_cnt}",
                            "ts", System.currentTimeMillis()
                        )
                    }
                    // Fills the list from the boosts array of the parsed response.
                    unPriceAdapter?.setData(premiumFatherBean.boosts)
                    // throttleFirst passes the first tap and drops further taps within one second.
                    // Each accepted tap shows the progress and queries the selected product_id as
                    // "inapp"; the result arrives in onProductDetailsLoaded.
                    mOneTimePaymentBinding.tvConfirm.clicks()
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(Consumer<Unit> { v: Unit ->
                            //底部点击事件
                            if (ViewUtils.isContextValid(mContext)) {
                                //支付
                                ProgressUtil.showCancelable(mContext)
                            }

                            // 拉取价格
                            mGoogleBillHelper.querySkuDetails(
                                billListener,
                                "inapp", unPriceAdapter?.selectedItem()?.product_id
                            )
                        })
                }

                override fun onFailure(code: Int, message: String?) {

                }

                override fun onSubscribeOuter(d: Disposable?) {
                    // Saves the handle as soon as the request is subscribed, so dismiss can cancel
                    // it even before a response arrives.
                    mDisposable = d
                }
            },
            "type", requestType
        )
    }

    /**
     * Sets the per-type text, icons and confirm background. The type 1 description reads
     * AppConfig.isVip once, at onCreate.
     */
    private fun initData() {
        when (mType) {
            1 -> {
                vipAction = "boost_unlock_photo/premium_click"
                requestType = "UnlockPhotoProduct"
                mOneTimePaymentBinding.primaryIcon.setImageResource(R.drawable.ic_private_photo)
                mOneTimePaymentBinding.secondaryIcon.setImageResource(R.drawable.ic_private_photo_secondary)
                mOneTimePaymentBinding.titleText.text = "Unlock Private Photo"
                mOneTimePaymentBinding.descriptionText.text =
                    if (AppConfig.getInstance().isVip) "Unlock the photo to check out the best your crush has to offer." else "See the most intimate photos from your crush."
                mOneTimePaymentBinding.tvConfirm.background =
                    context.resources.getDrawable(R.drawable.bg_confirm_photo)
            }


            2 -> {
                requestType = "UnlockVideoProduct"
                vipAction = "boost_unlock_video/premium_click"
                mOneTimePaymentBinding.primaryIcon.setImageResource(R.drawable.ic_private_video)
                mOneTimePaymentBinding.secondaryIcon.setImageResource(R.drawable.ic_private_video_secondary)
                mOneTimePaymentBinding.titleText.text = "Unlock Private Video"
                mOneTimePaymentBinding.descriptionText.text =
                    "Unlock the video to check out the best your crush has to offer."
                mOneTimePaymentBinding.tvConfirm.background =
                    context.resources.getDrawable(R.drawable.bg_confirm_default)
            }

            3 -> {
                vipAction = "boost_flashchat/premium_click"
                requestType = "FlashChatProduct"
                mOneTimePaymentBinding.primaryIcon.setImageResource(R.drawable.ic_flash_chat)
                mOneTimePaymentBinding.secondaryIcon.setImageResource(R.drawable.ic_flash_chat_secondary)
                mOneTimePaymentBinding.titleText.text = "Flash Chat"
                mOneTimePaymentBinding.descriptionText.text =
                    "Say \"Hi!\"directly to your crush without waiting for them to like you back."
                mOneTimePaymentBinding.tvConfirm.background =
                    context.resources.getDrawable(R.drawable.bg_confirm_default)
            }

            4 -> {
                vipAction = "boost_wlm/premium_click"
                requestType = "UnlockWlmProduct"
                mOneTimePaymentBinding.primaryIcon.setImageResource(R.drawable.ic_wlm)
                mOneTimePaymentBinding.secondaryIcon.setImageResource(R.drawable.ic_wlm_secondary)
                mOneTimePaymentBinding.titleText.text = "See Who Likes Me"
                mOneTimePaymentBinding.descriptionText.text =
                    "Get more chances to see ones who already have liked you."
                mOneTimePaymentBinding.tvConfirm.background =
                    context.resources.getDrawable(R.drawable.bg_confirm_wlm)
            }
        }
    }

    private fun initView() {
        // Set underline flags
        mOneTimePaymentBinding.leftLink.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mOneTimePaymentBinding.rightLink.paint.flags = Paint.UNDERLINE_TEXT_FLAG


        // Add click guards
        ClickGuard.attach(
            mOneTimePaymentBinding.tvConfirm,
        )

        // Set click listeners
        mOneTimePaymentBinding.leftLink.setOnClickListener {
            mDialogCallback?.onLeftBack()
        }

        mOneTimePaymentBinding.rightLink.setOnClickListener {
            mDialogCallback?.onRightBack()
        }

        // Goes through the overridden dismiss, so the billing listener and the pending request are
        // cleaned up as well.
        mOneTimePaymentBinding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Makes the window transparent and full-screen, drawn behind a transparent status bar. Back
     * and outside touches do not close it, so only the close button or a payment result dismisses
     * it.
     */
    private fun setDialogLayoutScope() {
        val dm = DisplayMetrics()
        window?.apply {
            attributes?.apply {
                width = dm.widthPixels
                height = dm.heightPixels
                gravity = Gravity.CENTER
            }
            setGravity(Gravity.CENTER)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        // This second pass sets width and height to MATCH_PARENT, replacing the pixel values
        // assigned above.
        val attributes = window?.attributes?.apply {
            x = 0
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        // Pushes the changed attributes to the window.
        onWindowAttributesChanged(attributes)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Posts the entry event for types 1 to 3 only; for example, "feed" with type 1 gives
     * "feed/private_photo".
     */
    private fun upLoadEvent(type: Int, sceneAction: String) {
        when (type) {
            1 -> {
                //私照
                //上传到analytics
                HttpRequest.post(
                    "v1/events", EmptyHttpSubscriber<Any>(),
                    "event_name", sceneAction + "/private_photo", "ts",
                    System.currentTimeMillis()
                )
            }

            2 -> {
                //私视频
                //上传到analytics
                HttpRequest.post(
                    "v1/events", EmptyHttpSubscriber<Any>(),
                    "event_name", sceneAction + "/private_video", "ts",
                    System.currentTimeMillis()
                )
            }

            3 -> {
                //flashChat
                //上传到analytics
                HttpRequest.post(
                    "v1/events", EmptyHttpSubscriber<Any>(),
                    "event_name", sceneAction + "/flash_chat", "ts",
                    System.currentTimeMillis()
                )
            }
        }
    }


    /**
     * 销毁dialog
     */
    override fun dismiss() {
        // After the window closes, the progress is dismissed and the purchase listener is cleared,
        // so later billing results no longer reach this dialog.
        super.dismiss()
        ProgressUtil.dismiss()
        BillingManager.getInstance().setPurchaseListener(null, "")
        // Cancels a still-running v2/boosts request so its onSuccess cannot touch the views after
        // the dialog has closed.
        mDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                mDisposable = null
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initData, initView and handlePaymentDialog, all of which
        // use it, and initData must run first so requestType is set for the request.
        mOneTimePaymentBinding = DialogBinding.inflate(layoutInflater)
        setContentView(mOneTimePaymentBinding.root)
        initData()
        initView()
        handlePaymentDialog()
    }

    /**
     * Should be called before the user taps a link; until then the taps are ignored.
     */
    fun setDialogClickCallBack(dialogCallback: DialogCallback) {
        mDialogCallback = dialogCallback
    }

    /**
     * Should be called before a purchase completes, or the successful verification will notify no
     * one.
     */
    fun setDialogPayCallBack(dialogPayCallback: PayCallback) {
        mPayCallback = dialogPayCallback
    }
}
