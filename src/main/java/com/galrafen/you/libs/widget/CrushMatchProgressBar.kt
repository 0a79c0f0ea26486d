/*
 * Draws a horizontal rounded progress bar: a flat track filling the view, and a gradient bar whose
 * pixel width barWidth represents progress out of maxProgress. setProgress clamps the value, then
 * either sets barWidth at once or animates it with a ValueAnimator whose updates trigger redraws.
 * onDraw reads barWidth on every frame. The track rectangle and its colour are cached and rebuilt
 * only after setMaxProgress clears them, and an OnProgressListener is told when progress equals
 * completeProgress.
 */
package com.galrafen.you.libs.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

/**
 * 自定义进度条
 */
class CrushMatchProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 进度条背景颜色
    private var trackColor = Color.parseColor("#E7E6F0")
    // 进度条渐变开始颜色
    private var gradientStartColor = Color.parseColor("#FB7840")  // 渐变开始颜色
    // 进度条渐变结束颜色
    private var gradientEndColor = Color.parseColor("#FFDB5B")    // 渐变结束颜色

    // 进度条背景画笔
    private val trackPaint = Paint().apply { isAntiAlias = true }

    // 进度条画笔
    private val barPaint = Paint().apply { isAntiAlias = true }

    // 进度条宽度
    private var barWidth = 0f  // 初始进度为0
    // 最大进度
    private var maxProgress = 100

    // 进度条圆角半径
    private val cornerRadius = 20f

    // 进度条背景矩形
    private var trackRect: RectF? = null

    // 完成进度
    private var completeProgress: Int = 0

    // 当前进度
    private var progress: Int = 0

    /**
     * Keeps the latest animation so onDetachedFromWindow and cancelAnimation can end it.
     */
    private var animator: ValueAnimator? = null

    // 进度完成监听器
    private var progressListener: OnProgressListener? = null

    // 检查进度是否达到完成进度， 如果达到则调用完成回调
    private fun checkComplete() {
        // Compares the clamped progress with completeProgress exactly; a completeProgress of zero
        // or less disables the callback.
        if (completeProgress > 0 && progress == completeProgress) {
            progressListener?.onComplete()
        }
    }

    // 动画到指定进度
    private fun animateToProgress() {
        // Uses layoutParams.width when it is a fixed pixel width, else the laid-out view width.
        // Example: progress 50 of 100 on 400 px gives 200 px.
        val targetWidth =
            (progress.toFloat() / maxProgress) * (if (layoutParams.width > 0) layoutParams.width else width)
        // Half the corner radius, 10 px, is the smallest width drawn; if both the start and the
        // target are at or below it, no animation starts, e.g. barWidth 10 with target 6 returns
        // here.
        if (barWidth <= cornerRadius / 2 && targetWidth <= cornerRadius / 2) return

        animator = ValueAnimator.ofFloat(barWidth, targetWidth).apply {
            duration = 800
            addUpdateListener { value ->
                barWidth = value.animatedValue as Float
                // Frames outside the range of 10 px to the view width still update barWidth but
                // skip the redraw.
                if (barWidth <= width && barWidth >= cornerRadius / 2) {
                    invalidate()
                }
            }
            start()
        }
    }

    // 设置进度条的进度
    // @param progress 进度值
    // @param animationEnabled 是否启用动画
    fun setProgress(progress: Int, animationEnabled: Boolean) {
        // Clamps to 0..maxProgress: with maxProgress 100, 150 becomes 100 and -5 becomes 0.
        if (progress > maxProgress) {
            this.progress = maxProgress
        } else if (progress < 0) {
            this.progress = 0
        } else {
            this.progress = progress
        }
        if (animationEnabled) {
            animateToProgress()
        } else {
            barWidth = (progress.toFloat() / maxProgress) * (if (layoutParams.width > 0) layoutParams.width else width)
            // Without animation a tiny bar is raised to 10 px so its rounded end stays visible: 1
            // of 100 on 400 px gives 4 px, drawn as 10.
            if (barWidth < (cornerRadius / 2)) barWidth = cornerRadius / 2
            invalidate()
        }
        // Runs right after the width is set or the animation starts, not when the animation
        // finishes.
        checkComplete()
    }

    // 设置渐变颜色
    fun setGradientColors(startColor: Int, endColor: Int) {
        gradientStartColor = startColor
        gradientEndColor = endColor
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // end() jumps the animation to its final value, so barWidth lands on the target instead of
        // stopping midway.
        animator?.end()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 背景矩形和背景颜色只在重置后更新
        if (trackRect == null) {
            // The track spans the whole view as measured at the first draw after a reset.
            trackRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            trackPaint.color = trackColor
        }

        // 绘制背景
        canvas.drawRoundRect(trackRect!!, cornerRadius, cornerRadius, trackPaint)

        // 创建进度条的 Rect
        val progressRect = RectF(0f, 0f, barWidth, height.toFloat())

        // 创建渐变色
        val gradient = LinearGradient(
            0f, 0f, barWidth, 0f,
            gradientStartColor, gradientEndColor,
            Shader.TileMode.CLAMP
        )
        // The gradient runs from 0 to barWidth, so the filled part always shows the full
        // start-to-end colour range however short it is.
        barPaint.shader = gradient

        // 绘制渐变色进度条
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, barPaint)
    }

    fun setMaxProgress(maxProgress: Int) {
        this.maxProgress = maxProgress
        // Clearing trackRect makes the next onDraw rebuild the track and read trackColor again.
        trackRect = null
        invalidate()
    }

    fun cancelAnimation() {
        animator?.end();
    }

    override fun setBackgroundColor(color: Int) {
        // Only stores the colour, which reaches the track paint when trackRect is next rebuilt;
        // the View's own background is not changed.
        trackColor = color;
    }
}
