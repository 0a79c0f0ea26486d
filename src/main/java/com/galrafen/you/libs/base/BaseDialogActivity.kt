/*
 * Shows an activity as a sized dialog window: after content is set, init sizes the window from
 * DialogParams and may queue an enter animation for the first draw. Subclasses supply the params,
 * whose gravity also picks the animation, so init has to run before playEnterAnimation. On Android
 * 8.0 only, onCreate clears the requested orientation by reflection when the theme is translucent
 * or floating, and finish then runs an overridable exit transition.
 */
package com.galrafen.you.libs.base


import com.crush.magicmatch.R
import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.view.doOnPreDraw
import app.utils.ActivityStack
abstract class BaseDialogActivity : BaseActivity() {

    /**
     * Width and height are fractions handed to ActivityStack.adjustWindow; gravity also selects
     * the enter animation, and only CENTER and BOTTOM have one.
     */
    data class DialogParams(
        val widthPercent: Float,
        val heightPercent: Float,
        val gravity: Int = Gravity.BOTTOM
    )

    /**
     * Returning null falls back to DialogParams(0.9f, 1.0f) with BOTTOM gravity.
     */
    abstract fun getDialogParams(): DialogParams?

    private var dialogParams: DialogParams? = null

    /**
     * 控制是否在预绘制时执行进场动画
     */
    protected fun shouldAnimateOnPreDraw(): Boolean {
        return false
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private fun fixOrientation(): Boolean {
        return try {
            // Writes SCREEN_ORIENTATION_UNSPECIFIED into the framework's private mActivityInfo; if
            // the field is missing or inaccessible, prints the trace and returns false.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this)
            (o as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private fun isTranslucentOrFloating(): Boolean {
        var result = false
        try {
            // Reads the internal Window styleable and passes this theme's attributes to the hidden
            // static ActivityInfo.isTranslucentOrFloating; any reflection failure leaves the
            // result false.
            val styleableClass = Class.forName("com.android.internal.R\$styleable")
            val windowField = styleableClass.getField("Window")
            val defValue = windowField[null] as IntArray
            val typedArray = obtainStyledAttributes(defValue)
            val isActivityOptionsRequiredMethod = ActivityInfo::class.java.getMethod(
                "isTranslucentOrFloating",
                TypedArray::class.java
            )
            isActivityOptionsRequiredMethod.isAccessible = true
            result = isActivityOptionsRequiredMethod.invoke(null, typedArray) as Boolean
            isActivityOptionsRequiredMethod.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    private fun init() {
        dialogParams = getDialogParams() ?: DialogParams(0.9f, 1.0f)
        dialogParams?.let {
            ActivityStack.adjustWindow(this, it.widthPercent, it.heightPercent, it.gravity)
        }

        if (shouldAnimateOnPreDraw()) {
            // doOnPreDraw waits until the decor view is measured, so slideInFromBottom can use its
            // real height.
            window.decorView.doOnPreDraw {
                playEnterAnimation(0, 300)
            }
        }
    }

    // 根据gravity应用进入动画
    open fun playEnterAnimation(startDelay: Int, duration: Int) {
        // Any other gravity, or null params before init, plays no animation.
        when (dialogParams?.gravity) {
            Gravity.CENTER -> {
                // 中心对齐，使用淡入加位移
                fadeInWithSlide(startDelay, duration)
            }

            Gravity.BOTTOM -> {
                // 底部对齐，从底部滑入
                slideInFromBottom(startDelay, duration)
            }
        }
    }

    protected fun slideInFromBottom(startDelay: Int, duration: Int) {
        window.decorView.apply {
            // Starts one full window height down, e.g. a 1200 px tall decor starts at 1200 and
            // slides to 0; unmeasured, the height is 0 and nothing moves.
            translationY = window.decorView.measuredHeight.toFloat()
            animate().translationY(0f).setStartDelay(startDelay.toLong())
                .setDuration(duration.toLong()).start()
        }
    }

    protected fun fadeInWithSlide(startDelay: Int, duration: Int) {
        window.decorView.apply {
            // Starts lower by the dialogOffset dimension and fully transparent, then rises and
            // fades in together.
            translationY = context.resources.getDimensionPixelOffset(R.dimen.dialogOffset).toFloat()
            alpha = 0f
            animate().translationY(0f).alpha(1f).setStartDelay(startDelay.toLong())
                .setDuration(duration.toLong()).start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android 8.0 throws inside super.onCreate when a translucent or floating activity asks for
        // a fixed orientation, so the request is cleared first, on that version only.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation()
        }
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        // The transition override is applied right after finish so it replaces this close
        // animation.
        super.finish()
        applyExitTransition()
    }

    protected open fun applyExitTransition() {
        overridePendingTransition(R.anim.enter_anim, R.anim.exit_anim)
    }

    protected fun setBackgroundDim(dim: Boolean) {
        // Clearing first makes repeated calls consistent: false leaves the window undimmed, true
        // dims it at 0.6.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        if (dim) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(0.6f)
        }
    }

    override fun setContentView(layoutResID: Int) {
        // init runs after super so the content is in place before the window is adjusted and the
        // pre-draw hook is added.
        super.setContentView(layoutResID)
        init()
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        init()
    }
}
