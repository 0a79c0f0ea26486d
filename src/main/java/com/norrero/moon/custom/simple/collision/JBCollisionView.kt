/*
 * Hands its children to the collision simulation. Size changes and layouts feed the simulation,
 * and each draw advances it one step, while the step's invalidate keeps the draws coming.
 */
package com.norrero.moon.custom.simple.collision

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.FrameLayout

class JBCollisionView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // ViewGroups skip onDraw by default, and without this call the simulation would never
        // step.
        setWillNotDraw(false)
        mJBImpl = CollisionSimulation(this)
    }

    /**
     * 主线程绘制步进
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        mJBImpl.stepSimulation()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Runs after super.onLayout, so the bodies start where the children were just placed.
        mJBImpl.onLayout(changed)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mJBImpl.setViewSize(w, h)
    }

    val mJBImpl: CollisionSimulation

    /**
     * 施加冲量
     */
    fun applyForce(force: Float, direction: Float) {
        mJBImpl.applyForce(force, direction)
    }
}
