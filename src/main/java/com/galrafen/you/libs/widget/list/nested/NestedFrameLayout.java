/*
 * Works only in the intercept pass: it never intercepts anything itself, but on each down and move
 * it tells its own parent whether it may take the gesture. Only the first child counts, and a
 * child that can scroll neither way leaves every touch alone. A down blocks the parent at once;
 * once a move passes the touch slop, the drag's direction keeps or lifts that block.
 */
package com.galrafen.you.libs.widget.list.nested;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Hosts a horizontally scrolling child (a carousel) inside a vertically scrolling parent: while the
 * child can still scroll in the direction of a mostly horizontal drag, the parent is told not to
 * intercept, so the drag moves the child; otherwise the parent takes it.
 */
public class NestedFrameLayout extends FrameLayout {

    private final int touchSlop;
    /**
     * The down point, from which each move's distance is measured.
     */
    private float initialX = 0f;
    private float initialY = 0f;

    public NestedFrameLayout(Context context) {
        this(context, null);
    }

    public NestedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View child() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canChildScroll(float delta) {
        View child = child();
        if (child == null) {
            return false;
        }
        // A drag to the left (negative delta) scrolls the content forward.
        int direction = (int) -Math.signum(delta);
        // A drag with dx -30 gives direction 1, which asks whether the child can still scroll
        // towards its end.
        return child.canScrollHorizontally(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        handleInterceptTouchEvent(e);
        return super.onInterceptTouchEvent(e);
    }

    private void handleInterceptTouchEvent(MotionEvent e) {
        View child = child();
        if (child == null || (!child.canScrollHorizontally(-1) && !child.canScrollHorizontally(1))) {
            return;
        }
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = e.getX();
            initialY = e.getY();
            // The parent is blocked before the direction is known, so it can't take the gesture
            // during the first few pixels.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = e.getX() - initialX;
            float dy = e.getY() - initialY;
            // Halving dx means a drag counts as horizontal only when it is more than twice as wide
            // as it is tall: dx 40 and dy 25 give 20 against 25, so the drag is vertical.
            float scaledDx = Math.abs(dx) * 0.5f;
            float scaledDy = Math.abs(dy);
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                if (scaledDy > scaledDx) {
                    // A vertical drag belongs to the parent.
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // For a horizontal drag, the parent stays out while the child can still scroll
                    // that way and takes over at the child's edge.
                    getParent().requestDisallowInterceptTouchEvent(canChildScroll(dx));
                }
            }
        }
    }
}
