/*
 * Runs a JBox2D world that moves the child views of a ViewGroup. Each child gets a dynamic body, a
 * circle if its circle tag is true and a box otherwise, and the body is stored on the view under a
 * body tag. onLayout lazily builds the world and four static walls around the area given by
 * setViewSize, then adds missing bodies or, when forced, rebuilds them all. Each stepSimulation
 * advances the world by one fixed step and copies every body's position and angle back onto its
 * view, at 50 pixels per meter.
 */
package com.norrero.moon.custom.simple.collision

import android.view.View
import android.view.ViewGroup
import com.crush.magicmatch.R
import java.util.Random
import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.collision.shapes.PolygonShape
import org.jbox2d.collision.shapes.Shape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World

/**
 * Simulator class for physics based view collision
 */
class CollisionSimulation(private val viewGroup: ViewGroup) {
    /**
     * Null until the first onLayout, and getWorld returns it as is, so callers get null before
     * then.
     */
    private var world: World? = null

    private var viewWidth = 0
    private var viewHeight = 0

    private val random: Random by lazy { Random() }


    /**
     * Each step advances a fixed 1/60 s, however much real time passed between draws.
     */
    private val timeStep = 1.0f / 60.0f
    private val velocityIterations = 3
    private val positionIterations = 10

    /**
     * Replaced in init by the screen density (for example 3.0 on a 3x display), which then becomes
     * the mass density of every fixture, walls included.
     */
    private var density = 0.5f
    private val friction = 0.3f
    private val restitution = 0.3f

    /**
     * Scale between view pixels and world meters: 100 px is 2 m.
     */
    private val pixelsPerMeter = 50.0f

    init {
        val mContext = this.viewGroup.context
        val displayMetrics = mContext.resources.displayMetrics
        density = displayMetrics.density
    }

    private fun createBody(view: View) {
        val bodyDef = BodyDef()
        bodyDef.type = BodyType.DYNAMIC
        // The body sits at the view's centre: a view at x 100 with width 60 gives 130 px, or 2.6
        // m. width / 2 is integer division, so an odd width drops half a pixel.
        bodyDef.position.set(
            toMeters((view.x + (view.width / 2))),
            toMeters((view.y + (view.height / 2)))
        )

        // Only a tag holding true picks a circle; a missing or non-Boolean tag falls back to a
        // box.
        val isCircularView = view.getTag(R.id.jb_view_circle_tag) as? Boolean
        val shape = if (isCircularView == true) {
            createCircleShape(view)
        } else {
            createBoxShape(view)
        }

        val fixtureDef = FixtureDef()
        fixtureDef.shape = shape
        fixtureDef.friction = friction
        fixtureDef.restitution = restitution
        fixtureDef.density = density


        val aBody = world?.createBody(bodyDef)
        aBody?.createFixture(fixtureDef)

        // Stored on the view so stepSimulation, applyForce and later layouts can find the body.
        view.setTag(R.id.jb_body_tag, aBody)
        // Each component comes from [0, 1), so every new body starts drifting right and down at
        // under 1 m/s.
        aBody?.setLinearVelocity(Vec2(random.nextFloat(), random.nextFloat()))
    }

    private fun createBoxShape(view: View): Shape {
        val shape = PolygonShape()
        // setAsBox takes half extents, so these halves give a box of the view's full size.
        shape.setAsBox(
            toMeters((view.width / 2).toFloat()),
            toMeters((view.height / 2).toFloat())
        )
        return shape
    }

    private fun createCircleShape(view: View): Shape {
        val circleShape = CircleShape()
        // The radius comes from the width only; the height is ignored.
        circleShape.setRadius(toMeters((view.width / 2).toFloat()))
        return circleShape
    }

    private fun createTopBottomWalls() {
        val body = BodyDef()
        body.type = BodyType.STATIC
        val bodyBox1 = PolygonShape()
        val w = toMeters(viewWidth.toFloat())
        // A half-height of 1 m makes each wall 100 px thick, placed so its inner edge lies on the
        // top or bottom of the view area.
        val h = toMeters(pixelsPerMeter)
        bodyBox1.setAsBox(w, h)
        val fixtureDef = FixtureDef()
        fixtureDef.shape = bodyBox1
        fixtureDef.density = density
        fixtureDef.friction = friction
        fixtureDef.restitution = restitution

        // One BodyDef serves both walls; createBody copies its position when called, so moving it
        // between the two calls yields two separate bodies.
        body.position.set(0f, -h)
        val aBody = world?.createBody(body)
        aBody?.createFixture(fixtureDef)
        body.position.set(0f, toMeters(viewHeight.toFloat()) + h)
        val mBody = world?.createBody(body)
        mBody?.createFixture(fixtureDef)
    }

    private fun createSideWalls() {
        val body = BodyDef()
        body.type = BodyType.STATIC
        val bodyBox1 = PolygonShape()

        // A half-width of 1 m, placed so the inner faces lie on x = 0 and x = viewWidth.
        val w = toMeters(pixelsPerMeter)
        val h = toMeters(viewHeight.toFloat())

        bodyBox1.setAsBox(w, h)

        val fixtureDef = FixtureDef()
        fixtureDef.shape = bodyBox1
        fixtureDef.density = density
        fixtureDef.friction = friction
        fixtureDef.restitution = restitution

        body.position.set(-w, 0f)
        val aBody = world?.createBody(body)
        aBody?.createFixture(fixtureDef)
        body.position.set(toMeters(viewWidth.toFloat()) + w, 0f)
        val mBody = world?.createBody(body)
        mBody?.createFixture(fixtureDef)
    }

    private fun createBodiesForChildren(force: Boolean) {
        if (world == null) {
            // Positive y points down the screen, as in view coordinates, so gravity pulls bodies
            // toward the bottom.
            val gravity = Vec2(0.0f, 10.0f)
            world = World(gravity)
            // Walls are built only here, once, from the sizes held at this moment. Later
            // setViewSize calls do not move them.
            createTopBottomWalls()
            createSideWalls()
        }
        val kCount = viewGroup.childCount
        for (i in 0 until kCount) {
            val view = viewGroup.getChildAt(i)
            val body = view.getTag(R.id.jb_body_tag) as? Body
            // With force set, the old body is removed from the world before a new one is
            // created.
            if (body == null || force) {
                if (body != null) {
                    world?.destroyBody(body)
                }
                createBody(view)
            }
        }
    }

    fun stepSimulation() {
        world?.step(timeStep, velocityIterations, positionIterations)
        val kCount = viewGroup.childCount
        for (i in 0 until kCount) {
            val view = viewGroup.getChildAt(i)
            val aBody = view.getTag(R.id.jb_body_tag)
            if (aBody is Body) {
                // Turns the body's centre back into the view's top-left corner, the inverse of
                // createBody.
                view.x = toPixels(aBody.position.x) - (view.width / 2)
                view.y = toPixels(aBody.position.y) - (view.height / 2)
                // Radians to degrees with 3.14 for pi, wrapped by % 360: an angle of 1.57 gives
                // 90.
                view.rotation = (aBody.angle / 3.14f) * 180f % 360
            }
        }
        // When called from JBCollisionView.onDraw, this schedules the next draw and so the next
        // step.
        viewGroup.invalidate()
    }

    fun applyForce(force: Float, direction: Float) {
        val kCount = viewGroup.childCount
        for (i in 0 until kCount) {
            val view = viewGroup.getChildAt(i)
            val aBody = view.getTag(R.id.jb_body_tag)
            if (aBody is Body) {
                // Every body gets the same vector: force is its x part and direction its y part,
                // where positive y is down.
                val forceVec = Vec2(force, direction)
                // The impulse acts at the centre, so it adds no spin, and it wakes the body so
                // sleeping bodies respond.
                aBody.applyLinearImpulse(forceVec, aBody.position)
            }
        }
    }

    /**
     * Only stores the size, which takes effect when the world is first created.
     */
    fun setViewSize(w: Int, h: Int) {
        viewWidth = w
        viewHeight = h
    }

    private fun toPixels(meters: Float): Float {
        return meters * pixelsPerMeter
    }

    private fun toMeters(pixels: Float): Float {
        return pixels / pixelsPerMeter
    }

    fun getWorld(): World? {
        return world
    }

    fun onLayout(changed: Boolean) {
        // A changed layout rebuilds every body from the views' current positions, which also gives
        // each a new random velocity.
        createBodiesForChildren(changed)
    }
}
