/*
 * Builds four non-cancelable AlertDialogs from layouts through DialogFactory and connects their
 * buttons to a DialogClickBack. Each builder runs in the same order. It looks up views, throwing
 * if an id is missing, and loads a rounded header image when resources are available. It then
 * blocks back-press and outside-touch cancelling, stretches the window to the Activity's display
 * size and centers it, and attaches click handlers that dismiss the dialog before calling back.
 * The boost and notice dialogs also report show and click events through EventTracker, while the
 * support dialog adds a copy-to-clipboard action.
 */
package com.galrafen.you.libs.widget


import com.crush.magicmatch.R
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Paint
import android.util.DisplayMetrics
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import utils.DialogFactory
import app.utils.EventTracker
import app.utils.ImageLoader2
import app.utils.ToastUtils
import app.utils.getStore
import app.utils.ViewUtils
import com.galrafen.you.libs.base.BaseApplication

/**
 * 1.boost
 * 2.notice
 * 客服提示弹框：点击复制邮箱到粘贴板
 * 开通Wlm,点击确定弹框消失
 */


/** Boost 弹框*/
fun DialogShowBoost(context: Context?, dialogClickBack: DialogClickBack): AlertDialog {
    // Every later findViewById runs on this dialog, so the layout named here must contain each id
    // looked up below; the !! turns a missing view into a NullPointerException.
    val alertDialog = DialogFactory.createDialog(context, R.layout.dialog_boost, false)

    val btn_one = alertDialog.findViewById<TextView>(R.id.btn_use_now)!!
    val iv_top = alertDialog.findViewById<ImageView>(R.id.iv_boost_top)!!
    val tv_two = alertDialog.findViewById<TextView>(R.id.tv_abandon)!!

    // The show event is recorded while the dialog is being built, before any button can be
    // clicked.
    EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "boost_show")

    // The rounded header image loads only when context is non-null; the corner radius comes from
    // the dialog_image_radius dimension in pixels.
    context?.resources?.let {
        val radius = it.getDimensionPixelOffset(R.dimen.dialog_image_radius)
        ImageLoader2.loadTransformedResource(iv_top, R.drawable.boost_top_image, radius)
    }

    // With both cancel paths turned off, the dialog closes only through the click handlers below,
    // and each of them here calls onConfirm or onCancel.
    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.setCancelable(false)

    // Only an Activity context fills these metrics; any other context leaves dm with the values of
    // a freshly constructed DisplayMetrics.
    val dm = DisplayMetrics()
    if (context != null && context is Activity) {
        context.windowManager.defaultDisplay.getMetrics(dm)
    }

    // The window is sized to the full display and centered, so the layout itself decides where its
    // content sits.
    val layoutParams = alertDialog.window?.attributes
    layoutParams?.width = dm.widthPixels
    layoutParams?.height = dm.heightPixels

    layoutParams?.gravity = Gravity.CENTER

    // Writing the attributes back is what applies the changed size and gravity to the window.
    if (layoutParams != null) alertDialog.window?.attributes = layoutParams
    alertDialog.window?.setGravity(Gravity.CENTER)

    // Both buttons dismiss first, then call back, then track; the boost_click_type value of
    // use_now or abandon tells the two clicks apart.
    btn_one.setOnClickListener {
        alertDialog.dismiss()
        dialogClickBack.onConfirm()

        EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "boost_click", "boost_click_type", "use_now")
    }

    tv_two.setOnClickListener {
        alertDialog.dismiss()
        dialogClickBack.onCancel()

        EventTracker.instance.trackEvent(BaseApplication.getInstance().teInstance, "boost_click", "boost_click_type", "abandon")
    }

    return alertDialog
}


/** Notice 弹框*/
fun DialogShowNotice(
    context: Context?,
    dialogClickBack: DialogClickBack,
    source: String,
    isPermissionOpen: Boolean
): AlertDialog {
    val alertDialog = DialogFactory.createDialog(context, R.layout.dialog_notice, false)

    val btn_one = alertDialog.findViewById<TextView>(R.id.btn_confirm)!!
    val btn_two = alertDialog.findViewById<TextView>(R.id.btn_cancel)!!

    btn_one.typeface = ViewUtils.getTypeface(context);
    btn_two.typeface = ViewUtils.getTypeface(context);

    val iv_top = alertDialog.findViewById<ImageView>(R.id.iv_icon)!!

    // The icon follows the permission state passed in by the caller; the dialog does not check any
    // permission itself.
    if (isPermissionOpen) {
        iv_top.setImageResource(R.drawable.notice_permission_open)
    } else {
        iv_top.setImageResource(R.drawable.notice_permission_closed)
    }

    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.setCancelable(false)

    val dm = DisplayMetrics()
    if (context != null && context is Activity) {
        context.windowManager.defaultDisplay.getMetrics(dm)
    }

    val layoutParams = alertDialog.window?.attributes
    layoutParams?.width = dm.widthPixels
    layoutParams?.height = dm.heightPixels

    layoutParams?.gravity = Gravity.CENTER

    if (layoutParams != null) alertDialog.window?.attributes = layoutParams
    alertDialog.window?.setGravity(Gravity.CENTER)

    // Both buttons send the caller's source as notice_scene; confirm tracks after calling back,
    // while reject tracks before dismissing.
    btn_one.setOnClickListener {
        alertDialog.dismiss()
        dialogClickBack.onConfirm()

        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_notice_allow",
            "notice_scene", source,
            "notice_source", "Crush nearby授权通知",
            "notice_type", ""
        )
    }

    btn_two.setOnClickListener {
        EventTracker.instance.trackEvent(BaseApplication.getInstance().getTeInstance(), "click_notice_reject",
            "notice_scene", source,
            "notice_source", "Crush nearby授权通知",
            "notice_type", ""
        )

        alertDialog.dismiss()
        dialogClickBack.onCancel()
    }

    return alertDialog
}


/**
 *  客服提示弹框：点击复制邮箱到粘贴板
 */
fun DialogShowSupport(context: Context?, dialogClickBack: DialogClickBack): AlertDialog {
    val alertDialog = DialogFactory.createDialog(context, R.layout.dialog_support, false)

    val btn_one = alertDialog.findViewById<TextView>(R.id.btn_confirm)!!
    val btn_two = alertDialog.findViewById<TextView>(R.id.btn_cancel)!!
    val tv_center = alertDialog.findViewById<TextView>(R.id.tv_email)!!

    val iv_top = alertDialog.findViewById<ImageView>(R.id.iv_top)!!

    // Assigning flags replaces every paint flag already set, which is why anti-aliasing is
    // switched back on by the next line.
    tv_center.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    tv_center.paint.isAntiAlias = true

    context?.resources?.let {
        val radius = it.getDimensionPixelOffset(R.dimen.dialog_image_radius)
        ImageLoader2.loadTransformedResource(iv_top, R.drawable.support_top_image, radius)
    }

    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.setCancelable(false)

    // Tapping the email text copies the support address as plain text under the clip label uid and
    // shows a toast; it leaves the dialog open.
    tv_center.setOnClickListener { view ->
        val clipboardManager = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(
            ClipData.newPlainText("uid", "support@mail.example"))
        ToastUtils.showToast("Copied to clipboard")
    }

    val dm = DisplayMetrics()
    if (context != null && context is Activity) {
        context.windowManager.defaultDisplay.getMetrics(dm)
    }

    val layoutParams = alertDialog.window?.attributes
    layoutParams?.width = dm.widthPixels
    layoutParams?.height = dm.heightPixels

    layoutParams?.gravity = Gravity.CENTER

    if (layoutParams != null) alertDialog.window?.attributes = layoutParams
    alertDialog.window?.setGravity(Gravity.CENTER)

    btn_one.setOnClickListener {
        alertDialog.dismiss()
        dialogClickBack.onConfirm()
    }

    btn_two.setOnClickListener {
        alertDialog.dismiss()
        dialogClickBack.onCancel()
    }

    return alertDialog
}


/**
 *  开通Wlm,点击确定弹框消失
 */
fun DialogShowWlmTipDialog(context: Context?, dialogClickBack: DialogClickBack): AlertDialog {
    val alertDialog = DialogFactory.createDialog(context, R.layout.dialog_wlm_tip, false)

    // The wlm_tip_show flag is set to false as soon as this function runs, whether or not a button
    // is ever tapped.
    getStore().putBoolean("wlm_tip_show", false)

    val btn_one = alertDialog.findViewById<TextView>(R.id.btn_confirm)!!
    val iv_center = alertDialog.findViewById<ImageView>(R.id.iv_icon)!!
    val iv_top = alertDialog.findViewById<ImageView>(R.id.iv_top)!!
    val tv_two = alertDialog.findViewById<TextView>(R.id.tv_close)!!

    context?.resources?.let {
        val radius = it.getDimensionPixelOffset(R.dimen.dialog_image_radius)
        ImageLoader2.loadTransformedResource(iv_top, R.drawable.wlm_top_image, radius)
    }

    alertDialog.setCanceledOnTouchOutside(false)
    alertDialog.setCancelable(false)

    val dm = DisplayMetrics()
    if (context != null && context is Activity) {
        context.windowManager.defaultDisplay.getMetrics(dm)
    }

    val layoutParams = alertDialog.window?.attributes
    layoutParams?.width = dm.widthPixels
    layoutParams?.height = dm.heightPixels

    layoutParams?.gravity = Gravity.CENTER

    if (layoutParams != null) alertDialog.window?.attributes = layoutParams
    alertDialog.window?.setGravity(Gravity.CENTER)

    // The center image is set directly rather than through ImageLoader2, so it gets no rounded
    // corners.
    iv_center.setImageResource(R.drawable.wlm_center_image)

    btn_one.setOnClickListener {
        alertDialog.dismiss()
        dialogClickBack.onConfirm()
    }

    // Close only dismisses the dialog; neither onConfirm nor onCancel is called.
    tv_two.setOnClickListener {
        alertDialog.dismiss()
    }

    return alertDialog
}
