/*
 * Shows the premium subscription screen: it loads plans and benefit descriptions from the server,
 * lets the user pick a plan and accept a payment agreement, and runs a subscription purchase
 * through the billing helper. initData fills premiumBean and the two adapters, then
 * updateVipStatus sets the bottom bar's label and click action from the user's current
 * subscription, and onPriceChanged does the same on every plan change. A tap goes through
 * bindPurchaseAction to queryGoogleDetail. Its listener either verifies the purchase on the server
 * and reloads state through refreshPremiums, or reports the failure, which may switch the page to
 * a timed discount driven by startCountdown. currentSubscription, expired and the timer disposable
 * are state shared by these paths.
 */
package com.norrero.moon.me

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.norrero.moon.me.adapter.MePrivilegeAdapter
import com.norrero.moon.me.adapter.VipMainPriceAdapter
import com.crush.magicmatch.R
import com.google.gson.Gson
import com.jakewharton.rxbinding4.view.clicks
import com.galrafen.you.libs.base.BaseActivity
import com.galrafen.you.libs.base.BaseApplication
import com.galrafen.you.libs.bean.PremiumFatherBean
import com.galrafen.you.libs.bean.PremiumPayFailBean
import com.galrafen.you.libs.bean.PrivillegesBean
import com.galrafen.you.libs.bean.VipPriceVo
import com.galrafen.you.libs.dialog.LimitedTimeBenefitsDialog
import com.galrafen.you.libs.http.HttpRequest
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber
import com.galrafen.you.libs.http.api.HttpSubscriber
import com.galrafen.you.libs.widget.AppDialogHelper
import com.galrafen.you.libs.widget.ProgressUtil
import com.galrafen.you.libs.widget.DialogClickBack
import com.galrafen.you.libs.widget.DialogShowSupport
import billing.OrderPaymentHelper
import billing.BillingManager
import billing.PurchaseListener
import callback.PayCallback
import app.session.AppConfig
import app.session.EventBus
import app.session.AppState
import app.databinding.ActivityMePremiumLayoutBinding
import event.BooleanEvent
import events.CycleViewEvent
import event.VipStatusChangedEvent
import app.utils.ActivityStack
import app.utils.ClickGuard
import app.utils.EventTracker
import app.utils.JsonUtil
import app.utils.getStore
import app.utils.TimeUtils
import app.utils.ToastUtils
import app.utils.ViewUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.properties.Delegates
/**
 * Opened through ARouter by this route path.
 */
@Route(path = "/me/premium_activity")
class PremiumActivity : BaseActivity() {
    /**
     * Holds either premium_products or offer_premium_products. Its selectedItem is read by the
     * labels, the event reports and the purchase query, so those steps expect a list to be set
     * with an item selected.
     */
    private lateinit var priceAdapter: VipMainPriceAdapter<VipPriceVo>
    private lateinit var binding: ActivityMePremiumLayoutBinding

    /**
     * The plan category the user holds, as sent by the server, compared with plan categories such
     * as "monthly" and "quarterly". In bindPurchaseAction, null or "none" counts as no
     * subscription. It is set first from the premiums response and later from v1/privileges.
     */
    private var currentSubscription: String? = null
    /**
     * Response of the first v2/premiums load. refreshPremiums does not replace it, while the
     * payment paths change its is_discounted flag in place.
     */
    private var premiumBean: PremiumFatherBean? = null

    /**
     * Created in onCreate, before any click can reach queryGoogleDetail, which uses it to load
     * product details and start the purchase flow.
     */
    private lateinit var billProxy: OrderPaymentHelper

    private lateinit var mePrivilegeAdapter: MePrivilegeAdapter
    /**
     * The last product details loaded for a purchase. They are passed to the discount dialog that
     * handleUploadPayFail may show.
     */
    private var purchase: ProductDetails? = null
    /**
     * True when the user is not VIP but has a positive expiry time. updateSubscribeButton then
     * labels the button "Renew" instead of showing a price.
     */
    private var expired = false
    /**
     * Holds the running countdown so cancelTimer can stop it when regular prices return or the
     * activity is destroyed.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Reading this before its first assignment throws. initData sets it to false during onCreate,
     * before any click on the agreement icon or bottom bar can be handled. True means the user
     * ticked the payment agreement.
     */
    private var isCheck: Boolean by Delegates.notNull()
    /**
     * Loaded in initView and played on the agreement block when the user tries to buy without
     * accepting it.
     */
    lateinit var shakeAnimation: Animation

    /**
     * The order matters: initView must create both adapters before the response handler in
     * initData calls setData on them, and billProxy must exist before any purchase click. The
     * premium-page flag set here is cleared again in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMePremiumLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppState.isPremiumPageOpen = true
        ARouter.getInstance().inject(this)
        setupStatusBar()
        billProxy = OrderPaymentHelper()
        initView()
        bindBackClick()
        initData()
        reportSelectProductEvent()
    }


    /**
     * Clears translucent bars, makes the status bar transparent and lets the content draw under it
     * with dark status bar icons.
     */
    private fun setupStatusBar() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.statusBarColor = resources.getColor(R.color.picture_color_transparent)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /**
     * Besides clearing the page flag and stopping the countdown, it sets a null purchase listener
     * with an empty key on the shared BillingManager.
     */
    override fun onDestroy() {
        super.onDestroy()
        AppState.isPremiumPageOpen = false
        cancelTimer()
        BillingManager.getInstance().setPurchaseListener(null, "")
    }

    /**
     * The background is decoded again on each resume, and also after each status update in
     * updateVipStatus and loadPrivileges.
     */
    override fun onResume() {
        super.onResume()
        loadBackground()
    }

    private fun initView() {
        // termsText shows the original price set in updatePriceDetails, so it is struck through.
        // privacyText below is underlined like a link.
        binding.termsText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        binding.termsText.paint.isAntiAlias = true
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.translate_agetip_shake)
        // The callback fires when the user selects another plan. onPriceChanged then reports the
        // choice and rebuilds the button and price details.
        priceAdapter = VipMainPriceAdapter(binding.planList, false, VipMainPriceAdapter.OnCallback { onPriceChanged() })
        mePrivilegeAdapter = MePrivilegeAdapter(binding.benefitList)
        binding.benefitList.adapter = mePrivilegeAdapter
        binding.privacyText.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.privacyText.paint.isAntiAlias = true
        binding.privacyText.setOnClickListener {
            ARouter.getInstance().build("/main/web_activity")
                .withString("url", "https://user-cdn.app.example/public_files/terms/Payment%20Agreement.html").navigation()
        }
        // The crown icon works as the agreement checkbox.
        binding.crownIcon.setOnClickListener { toggleAgreement(it) }
        setWhiteBackgrounds()
        // ClickGuard is attached to the bottom bar, the same view whose clicks start purchases or
        // unsubscribing.
        ClickGuard.attach(binding.contentLayout)
    }

    private fun bindBackClick() {
        binding.backButton.setOnClickListener { onBackClick(it) }
    }

    /**
     * Loads the plans once when the page opens. The success handler fills the benefit list and
     * reveals the hidden lists and bottom bar. It then picks discounted or regular plans by
     * is_discounted, and only after that sets the button. Failures and errors close the loading
     * indicator and show the message as a toast.
     */
    private fun initData() {
        isCheck = false
        // The loading indicator shown here is dismissed in each of the three outcomes below.
        ProgressUtil.showLoading()
        HttpRequest.get("v2/premiums", object : EmptyHttpSubscriber<JSONObject>() {
            override fun onSuccess(result: JSONObject?, message: String?) {
                super.onSuccess(result, message)
                premiumBean = JsonUtil.parse(result, PremiumFatherBean::class.java)
                binding.restoreText.text = "Enjoy ${premiumBean?.premium_descriptions?.size} Premium Benefits"
                ProgressUtil.dismiss()
                mePrivilegeAdapter.setData(premiumBean?.premium_descriptions)
                binding.bottomLayout.visibility = View.VISIBLE
                binding.planList.visibility = View.VISIBLE
                binding.benefitList.visibility = View.VISIBLE
                currentSubscription = premiumBean?.user?.current_subscription
                if (premiumBean?.isIs_discounted == true) showPremiumView()
                else showRegularPrices()
                // This runs after the price list is set, so priceAdapter.selectedItem refers to the
                // loaded products when the button text is built.
                premiumBean?.let { updateVipStatus(it) }
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                ProgressUtil.dismiss()
                ToastUtils.showToast(message)
            }

            override fun onError(throwable: Throwable?) {
                super.onError(throwable)
                ProgressUtil.dismiss()
                ToastUtils.showToast(throwable.toString())
            }
        })
        // The agreement block is hidden once a paid order has been verified, because
        // verifyPaymentInstance stores first_pay_agreement as true. The same flag lets
        // bindPurchaseAction skip the agreement check.
        binding.benefitsLayout.visibility = if (getStore().getBoolean("first_pay_agreement", false)) View.GONE else View.VISIBLE
    }

    /**
     * Called when the countdown completes. It falls back to the regular plan list and tells the
     * user the offer has ended.
     */
    private fun onCountdownFinished() {
        showRegularPrices()
        ToastUtils.showToast("The limited-time special has ended.")
    }

    /**
     * Switches the plan list back to premium_products, hides each offer-only view and stops any
     * countdown, so it can be called whether or not an offer was showing.
     */
    private fun showRegularPrices() {
        priceAdapter.setData(premiumBean?.premium_products)
        binding.closeButton?.visibility = View.GONE
        binding.countdownTimer?.visibility = View.GONE
        binding.titleText?.visibility = View.GONE
        binding.offerText?.visibility = View.GONE
        binding.dividerView?.visibility = View.GONE
        binding.termsText?.visibility = View.GONE
        cancelTimer()
    }

    /**
     * Decodes ic_white_bg with inSampleSize 2, which gives half the width and half the height (a
     * quarter of the pixels), and sets the result as the buy area background.
     */
    @SuppressLint("ResourceType")
    private fun loadBackground() {
        val options = BitmapFactory.Options()
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        options.inPurgeable = true
        options.inInputShareable = true
        options.inSampleSize = 2
        val assetFileAsStream = resources.openRawResource(R.drawable.ic_white_bg)
        val bitmap = BitmapFactory.decodeStream(assetFileAsStream, null, options)
        val drawable = BitmapDrawable(resources, bitmap)
        binding.buyLayout.background = drawable
    }

    /**
     * Counterpart of showRegularPrices: it shows the offer plans and offer views and starts the
     * countdown. The discount badge is chosen by premiumBean.saving. The values 30, 35, 40 and 45
     * each pick their own image, and any other value leaves the image as it was.
     */
    private fun showPremiumView() {
        priceAdapter.setData(premiumBean?.offer_premium_products)
        binding.countdownTimer.visibility = View.VISIBLE
        binding.offerText.visibility = View.VISIBLE
        binding.dividerView.visibility = View.VISIBLE
        binding.titleText.visibility = View.VISIBLE
        binding.termsText.visibility = View.VISIBLE
        binding.closeButton.visibility = View.VISIBLE
        startCountdown()
        when (premiumBean?.saving) {
            30 -> binding.closeButton.setImageResource(R.drawable.ic_premium_main_discount_30)
            35 -> binding.closeButton.setImageResource(R.drawable.ic_premium_main_discount_35)
            40 -> binding.closeButton.setImageResource(R.drawable.ic_premium_main_discount_40)
            45 -> binding.closeButton.setImageResource(R.drawable.ic_premium_main_discount_45)
        }
    }

    /**
     * Disposes only a live subscription and then drops the reference. A disposable that has
     * already completed stays in the field until the next startCountdown replaces it.
     */
    private fun cancelTimer() {
        if (timerDisposable != null && timerDisposable?.isDisposed == false) {
            timerDisposable?.dispose()
            timerDisposable = null
        }
    }

    /**
     * Used both when the page opens and whenever a VIP status is shown.
     */
    private fun setWhiteBackgrounds() {
        binding.benefitList.background = resources.getDrawable(R.color.white)
        binding.planList.background = resources.getDrawable(R.color.white)
    }

    /**
     * Binds the bottom bar's click to bindPurchaseAction with the discount flag and offer id
     * captured at the time of this call, not at the time of the tap.
     */
    private fun bindPurchaseButton(state: Int, flag: Boolean, offerId: String) {
        // Each call adds another throttled click subscription on the bottom bar, and the subscription is
        // not kept. Throttling only drops repeat clicks within one second on that one
        // subscription. After bindUnsubscribeClick replaces the listener, these purchase paths no
        // longer run.
        binding.contentLayout.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe { bindPurchaseAction(flag, offerId) }
    }

    /**
     * Runs on a bottom-bar tap. Until a first paid order is stored, the tap is refused unless the
     * agreement is ticked. Example: if the user holds "monthly" and selects "quarterly", a
     * replacement dialog appears, and confirming it queries billing with state 2. With null,
     * "none" or the same category, billing is queried directly with state 0.
     */
    private fun bindPurchaseAction(flag: Boolean, offerId: String) {
        val isFirstPayAgreement = getStore().getBoolean("first_pay_agreement", false)
        if (!isFirstPayAgreement) {
            if (!isCheck) {
                // the agreement has to be accepted first: scroll to it and shake it
                binding.scrollContainer.post { scrollAgreement() }
                binding.benefitsLayout.startAnimation(shakeAnimation)
                return
            }
        }
        if (currentSubscription != null && currentSubscription != "none" && currentSubscription != priceAdapter.selectedItem.category) {
            AppDialogHelper.showQuitDialog(activity, false, getString(R.string.purchase_new_subscription), getString(R.string.member_ship_text), "Cancel", "Purchase", object : AppDialogHelper.DialogClickback() {
                override fun onLeftBack() {
                }

                override fun onRightBack() {
                    queryGoogleDetail(2, flag, offerId)
                }
            })
        } else {
            queryGoogleDetail(0, flag, offerId)
        }
    }

    private fun scrollAgreement() {
        binding.scrollContainer.fullScroll(130)
    }

    private fun toggleAgreement(view: View) {
        if (!isCheck) {
            binding.crownIcon.setImageResource(R.drawable.ic_dialog_vip_selected)
            isCheck = true
        } else {
            isCheck = false
            binding.crownIcon.setImageResource(R.drawable.ic_dialog_vip_select)
        }
    }

    /**
     * Posts a view event with the current time once, when the page is created.
     */
    private fun reportSelectProductEvent() {
        HttpRequest.post(
            "v1/events",
            EmptyHttpSubscriber<Any>(),
            "event_name", "boost/select_product/vip",
            "ts", System.currentTimeMillis(),
        )
    }

    /**
     * Puts the selected plan's category into the event name. Runs on each plan change.
     */
    private fun reportSelectedCategory() {
        HttpRequest.post(
            "v1/events",
            EmptyHttpSubscriber<Any>(),
            "event_name", "boost/select_product/vip/${priceAdapter.selectedItem.category}",
            "ts", System.currentTimeMillis(),
        )
    }

    /**
     * Reports a failed payment only when BillingManager holds an order id. It sends an empty
     * purchase token and puts the billing response code in the reason. If the server answers with
     * pop_discount set, the page switches to the discount view and a discount dialog is shown
     * while the activity is alive.
     */
    private fun handleUploadPayFail(billingResult: BillingResult?) {
        if (!TextUtils.isEmpty(BillingManager.getInstance().orderId)) {
            HttpRequest.post("v2/orders/pay_failed", object : HttpSubscriber<JSONObject>() {
                override fun onSuccess(result: JSONObject?, msg: String?) {
                    val response = Gson().fromJson(result?.toJSONString(), PremiumPayFailBean::class.java)
                    if (response.pop_discount) {
                        // premium_time is what startCountdown reads as the offer end time in epoch
                        // milliseconds.
                        getStore().put("premium_time", response.residue_time)
                        premiumBean?.is_discounted = true
                        EventBus.getInstance().notifyChange(BooleanEvent(true))
                        showPremiumView()
                        priceAdapter.notifyDataSetChanged()
                        if (ViewUtils.isActivityAlive(activity)) {
                            val dialog = LimitedTimeBenefitsDialog("boost/select_product/vip_discount", activity, purchase)
                            dialog.show()
                            dialog.setDialogPayCallBack(object : PayCallback {
                                // After a purchase from the dialog succeeds, the page returns to
                                // regular prices and reloads plans and privileges.
                                override fun onPaySuccess() {
                                    showRegularPrices()
                                    BooleanEvent(false)
                                    refreshPremiums()
                                }
                            })
                        }
                    }
                }

                override fun onFailure(code: Int, msg: String?) {
                }

            }, "order_id", BillingManager.getInstance().orderId, "purchase_token", "", "reason", "pull up the payment after:${billingResult?.responseCode}")
        }
    }

    /**
     * Checks on an io thread whether the store app package is installed. On the main thread it
     * then opens that app's subscriptions page, or shows a toast asking the user to install it.
     */
    private fun open() {
        Observable.create<Boolean> {
            it.onNext(ActivityStack.isPackageInstalled(this, "com.android.vending"))
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Any> {
            override fun onNext(any: Any) {
                val aBoolean = any as Boolean
                onBuy(aBoolean)
            }

            private fun onBuy(aBoolean: Boolean) {
                if (aBoolean) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("https://play.google.com/store/account/subscriptions")
                    intent.setPackage("com.android.vending")
                    startActivity(intent)
                } else {
                    ToastUtils.showToast("Please install GooglePlay first")
                }
            }

            override fun onSubscribe(d: Disposable) {}
            override fun onError(e: Throwable) {}
            override fun onComplete() {}
        })
    }

    /**
     * Same bottom-bar logic as the VIP branch of updateVipStatus, but driven by a v1/privileges
     * response. It shows the held category with a capital first letter, so "monthly" becomes
     * "Monthly subscribed". It then offers Unsubscribe when the selected plan is the held one,
     * otherwise an update purchase.
     */
    private fun showVipStatus(vipBean: PrivillegesBean) {
        setWhiteBackgrounds()
        binding.noteText.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(vipBean.current_subscription)) {
            binding.noteText.text = "${vipBean.current_subscription.substring(0, 1).uppercase(Locale.ROOT)}${vipBean.current_subscription.substring(1)} subscribed"
        }
        if (currentSubscription == priceAdapter.selectedItem.category) {
            binding.subscribeText.text = "Unsubscribe"
            bindUnsubscribeClick()
        } else {
            binding.subscribeText.text = "$${priceAdapter.selectedItem.price} Update"
            bindPurchaseButton(2, priceAdapter.selectedItem.is_discounted, priceAdapter.selectedItem.offer_id)
        }
    }

    /**
     * Confirms a completed purchase with the server. On success it records first_pay_agreement and
     * leaves the discount view if one was showing. It also marks the user VIP in AppConfig, posts
     * status events and reloads plans and privileges. On failure or error it only closes the
     * progress indicator.
     */
    private fun verifyPaymentInstance(orderId: String, purchaseToken: String, offerToken: String) {
        HttpRequest.post("v2/orders/paid", object : EmptyHttpSubscriber<JSONObject>() {
            override fun onSuccess(result: JSONObject, message: String) {
                super.onSuccess(result, message)
                getStore().putBoolean("first_pay_agreement", true)
                ProgressUtil.dismiss()
                if (premiumBean?.isIs_discounted == true) {
                    premiumBean?.is_discounted = false
                    showRegularPrices()
                    EventBus.getInstance().notifyChange(BooleanEvent(false))
                }
                AppConfig.getInstance().putValue("vip", true)
                EventBus.getInstance().notifyChange(VipStatusChangedEvent())
                EventBus.getInstance().notifyChange(CycleViewEvent())
                refreshPremiums()
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                ProgressUtil.dismiss()
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                ProgressUtil.dismiss()
            }
        }, "order_id", orderId, "purchase_token", purchaseToken)
    }

    /**
     * Starts the privileges request and the plans request without waiting for either. The plans
     * result stays local and is not stored in premiumBean, so it only refreshes the benefit label
     * and the two lists.
     */
    private fun refreshPremiums() {
        loadPrivileges()
        HttpRequest.get("v2/premiums", object : EmptyHttpSubscriber<JSONObject>() {
            override fun onSuccess(result: JSONObject?, message: String?) {
                super.onSuccess(result, message)
                val bean = JsonUtil.parse(result, PremiumFatherBean::class.java)
                binding.restoreText?.text = "Enjoy ${bean.premium_descriptions.size} Premium Benefits"
                if (bean.is_discounted) {
                    priceAdapter.setData(bean.offer_premium_products)
                } else {
                    priceAdapter.setData(bean.premium_products)
                }
                mePrivilegeAdapter.setData(bean.premium_descriptions)
            }
        })
    }

    /**
     * Fetches the user's privileges, updates currentSubscription and rebuilds the bottom bar like
     * updateVipStatus. VIP users go to showVipStatus. Other users get "Renew" with the expiry text
     * when vip_expired_at is positive, otherwise a "$price Purchase Now" label, and in both cases
     * a purchase click binding.
     */
    private fun loadPrivileges() {
        HttpRequest.get("v1/privileges", object : EmptyHttpSubscriber<JSONObject>() {
            override fun onSuccess(result: JSONObject, message: String) {
                super.onSuccess(result, message)
                val vipBean = JsonUtil.parse(result, PrivillegesBean::class.java)
                ProgressUtil.dismiss()
                currentSubscription = vipBean.current_subscription
                if (vipBean.isVip) {
                    showVipStatus(vipBean)
                } else {
                    if (vipBean.vip_expired_at > 0) {
                        expired = true
                        binding.noteText.visibility = View.VISIBLE
                        binding.noteText.text = vipBean.vip_expired_str
                        binding.subscribeText.text = "Renew"
                    } else {
                        expired = false
                        binding.noteText.visibility = View.GONE
                        binding.subscribeText.text = "$" + priceAdapter.selectedItem.price + " Purchase Now"
                    }
                    bindPurchaseButton(0, priceAdapter.selectedItem.is_discounted, priceAdapter.selectedItem.offer_id)
                }
                loadBackground()
            }

            override fun onFailure(code: Int, message: String?) {
                super.onFailure(code, message)
                ToastUtils.showToast(message)
            }

            override fun onError(throwable: Throwable) {
                super.onError(throwable)
                ToastUtils.showToast(throwable.toString())
                ProgressUtil.dismiss()
            }
        })
    }

    /**
     * Asks for confirmation. Only the right-hand button goes on to open().
     */
    private fun unsubscribeStatus() {
        AppDialogHelper.showQuitDialog(activity, false, "Unsubscribe", getString(R.string.this_membership_unsubscribe), "Cancel", "Unsubscribe", object : AppDialogHelper.DialogClickback() {
            override fun onLeftBack() {}

            override fun onRightBack() {
                open()
            }
        })
    }

    /**
     * Sets the bottom bar from the first premiums response. For a VIP whose held category matches
     * the selected plan, the button reads "Unsubscribe". Otherwise it reads, for example, "$9.99
     * Update" and binds a purchase. For a non-VIP user, a positive vip_expired_at sets expired and
     * shows "Renew" with the expiry text. Otherwise the note is hidden and the label is "$price
     * Purchase Now".
     */
    private fun updateVipStatus(vipBean: PremiumFatherBean) {
        if (vipBean.user.isVip) {
            setWhiteBackgrounds()
            binding.noteText.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(vipBean.user.current_subscription)) {
                binding.noteText.text = "${vipBean.user.current_subscription.substring(0, 1).uppercase(Locale.ROOT)}${vipBean.user.current_subscription.substring(1)} subscribed"
            }
            if (currentSubscription == priceAdapter.selectedItem.category) {
                binding.subscribeText.text = "Unsubscribe"
                bindUnsubscribeClick()
            } else {
                binding.subscribeText.text = "$${priceAdapter.selectedItem.price} Update"
                bindPurchaseButton(2, priceAdapter.selectedItem.is_discounted, priceAdapter.selectedItem.offer_id)
            }
        } else {
            if (vipBean.user.vip_expired_at > 0) {
                expired = true
                binding.noteText.visibility = View.VISIBLE
                binding.noteText.text = vipBean.user.vip_expired_str
                binding.subscribeText.text = "Renew"
            } else {
                expired = false
                binding.noteText.visibility = View.GONE
                binding.subscribeText.text = "$" + priceAdapter.selectedItem.price + " Purchase Now"
            }
            bindPurchaseButton(0, priceAdapter.selectedItem.is_discounted, priceAdapter.selectedItem.offer_id)
        }
        loadBackground()
    }

    /**
     * Called by the price adapter on every plan selection.
     */
    private fun onPriceChanged() {
        reportSelectedCategory()
        updateSubscribeButton()
        updatePriceDetails()
    }

    /**
     * Rebuilds the button for the newly selected plan. If it is the held category, the bar
     * switches to unsubscribing. Otherwise, when the plan has an offer id, a monthly or quarterly
     * holder picking another category sees "Update", and anyone else sees "Purchase Now". While
     * expired is true, each of these labels becomes "Renew". A plan with an empty offer id leaves
     * the label and click bindings unchanged.
     */
    private fun updateSubscribeButton() {
        val selected = priceAdapter.selectedItem
        selected?.let {
            if (currentSubscription == selected.category) {
                binding.subscribeText.text = "Unsubscribe"
                bindUnsubscribeClick()
            } else {
                if (!TextUtils.isEmpty(it.offer_id)) {
                    if (currentSubscription == "monthly") {
                        binding.subscribeText.text = if (!expired) "$${it.price} Update" else "Renew"
                        bindPurchaseButton(2, it.is_discounted, it.offer_id)
                    } else if (currentSubscription == "quarterly") {
                        if (it.category == "quarterly") {
                            binding.subscribeText.text = if (!expired) "$${it.price} Purchase Now" else "Renew"
                            bindPurchaseButton(0, it.is_discounted, it.offer_id)
                        } else {
                            binding.subscribeText.text = if (!expired) "$${it.price} Update" else "Renew"
                            bindPurchaseButton(2, it.is_discounted, it.offer_id)
                        }
                    } else {
                        binding.subscribeText.text = if (!expired) "$${it.price} Purchase Now" else "Renew"
                        bindPurchaseButton(0, it.is_discounted, it.offer_id)
                    }
                }
            }
        }
    }

    /**
     * Routes bottom-bar taps to the unsubscribe confirmation.
     */
    private fun bindUnsubscribeClick() {
        binding.contentLayout.setOnClickListener { unsubscribeStatus() }
    }

    /**
     * Shows the selected plan's original price, struck through, and its description. It swaps the
     * discount badge for savings of 30, 35 or 40, and other values leave the badge unchanged.
     */
    private fun updatePriceDetails() {
        binding.termsText.text = "$${priceAdapter.selectedItem.origin_price}"
        when (priceAdapter.selectedItem?.saving) {
            30 -> binding.closeButton.setImageResource(R.drawable.ic_premium_main_discount_30)
            35 -> binding.closeButton.setImageResource(R.drawable.ic_premium_main_discount_35)
            40 -> binding.closeButton.setImageResource(R.drawable.ic_premium_main_discount_40)
        }
        binding.priceText.text = priceAdapter.selectedItem.description
    }

    // counts down to the stored end time of the limited-time offer
    private fun startCountdown() {
        // The end time is stored by handleUploadPayFail. When none is stored or the time has
        // passed, no timer starts.
        val endTime = getStore().getLong("premium_time", 0L)

        if (endTime > System.currentTimeMillis()) {
            // Worked example: an end time 90,500 ms away gives 90 whole seconds. intervalRange
            // then emits ticks 0 to 89, one second apart and starting at once, which show 89 down
            // to 0 remaining seconds. It then completes and calls onCountdownFinished.
            val totalSeconds = (endTime - System.currentTimeMillis()) / 1000
            timerDisposable = Flowable.intervalRange(0, totalSeconds, 0, 1, TimeUnit.SECONDS).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).doOnNext { tick ->
                val remaining = totalSeconds - tick - 1
                val time = TimeUtils.secondConvertMinSecond(remaining)
                // The formatted time is shown with its colons removed.
                binding.countdownTimer?.setTextContent(time.replace(":", ""))
            }.doOnComplete {
                onCountdownFinished()
            }.subscribe()
        }
    }

    /**
     * Shows a blocking progress indicator while the activity is alive, then asks the billing
     * helper for subscription details of the selected product id. When details arrive, the first
     * entry becomes purchase, and the purchase flow starts with the given state, flag and offer
     * id, tagged with the selected category. With no details, a toast is shown and the indicator
     * closed.
     */
    private fun queryGoogleDetail(state: Int, flag: Boolean, offerId: String) {
        if (ViewUtils.isActivityAlive(activity)) ProgressUtil.showUncancelable(activity)
        billProxy.querySkuDetails(object : PurchaseListener {
            override fun onPurchasesUpdated(billingResult: BillingResult?, purchases: List<Purchase>?) {
                super.onPurchasesUpdated(billingResult, purchases)
                // Every non-OK result is reported first, so a USER_CANCELED result both reports a
                // failure and, below, still verifies any purchases that came with it.
                if (billingResult?.responseCode != BillingClient.BillingResponseCode.OK) {
                    handleUploadPayFail(billingResult)
                }
                if (billingResult?.responseCode == BillingClient.BillingResponseCode.USER_CANCELED || billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (purchases != null && purchases.isNotEmpty()) {
                        ProgressUtil.showUncancelable(activity)
                        // Only the last purchase's token is sent, together with the order id held
                        // by BillingManager.
                        verifyPaymentInstance(BillingManager.getInstance().orderId, purchases[purchases.size - 1].purchaseToken, "")
                    }
                } else {
                    // For other codes a retry dialog appears. Confirming it performs a click on
                    // the bottom bar, which reruns whatever click actions are bound to it. A
                    // SERVICE_DISCONNECTED result also reinitialises the billing manager while the
                    // activity is alive.
                    EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "pay_failed_popup_show")
                    DialogShowSupport(activity, object : DialogClickBack() {
                        override fun onConfirm() {
                            EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "click_popup_tia")
                            binding.contentLayout.performClick()
                        }

                        override fun onCancel() {
                            EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "click_popup_abandon")
                        }
                    }).show()
                    if (billingResult?.responseCode == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                        if (ViewUtils.isActivityAlive(activity)) BillingManager.getInstance().init(activity, null)
                    }
                }
            }

            override fun onProductDetailsLoaded(productDetailsList: MutableList<ProductDetails>?) {
                super.onProductDetailsLoaded(productDetailsList)
                if (null != productDetailsList && productDetailsList.size > 0) {
                    purchase = productDetailsList[0]
                    billProxy.startPurchase(this, activity, purchase, state, "boost/select_product/vip/" + priceAdapter.selectedItem.category, "", flag, offerId)
                } else {
                    runOnUiThread { Toast.makeText(activity, "No related products found", Toast.LENGTH_LONG).show() }
                    ProgressUtil.dismiss()
                }
            }
        }, BillingClient.ProductType.SUBS, priceAdapter.selectedItem.product_id)
    }

    /**
     * Closes the page and leaves the cleanup to onDestroy.
     */
    private fun onBackClick(v: View) {
        finish()
    }
}
