/*
 * Records the down point, then on each move until a decision is reached compares travel on both
 * axes and tells the parent whether it may intercept. Orientation and the slop limit come from XML
 * attributes, while both direction flags start allowed. The method returns the FrameLayout result
 * unchanged, so this layout never steals events itself and only steers its parent.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;


/**
 * Asks the parent not to intercept drags along the configured orientation,
 * optionally only past the touch slop and only in the allowed directions.
 */
public class FixDragLayout extends FrameLayout {
    private final int touchSlop;
    private float downX = 0, downY = 0;
    private boolean intercepting = false;
    private boolean slopLimited = false;
    /**
     * 0 means horizontal; any other value is treated as vertical.
     */
    private int orientation = 0;
    private boolean allowRightDrag = true;
    private boolean allowLeftDrag = true;

    public FixDragLayout(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once true, the decision holds for the rest of the gesture; while false it is
                // re-evaluated on each move, so a drag that starts diagonally can still be claimed
                // later.
                if (!intercepting) {
                    float dx = Math.abs(ev.getX() - downX);
                    float dy = Math.abs(ev.getY() - downY);
                    boolean rightDrag;
                    if (orientation == 0) {
                         rightDrag = ev.getX() > downX;
                        if (slopLimited) {
                            // Example: with a touchSlop of 16, a move of dx=20, dy=5 claims the
                            // drag, while dx=12, dy=2 does not yet.
                            intercepting = dx > touchSlop && dx > dy;
                        } else {
                            intercepting = dx > dy;
                        }
                    } else {
                         // In vertical mode rightDrag means downward movement, so allowRightDrag
                         // governs downward drags and allowLeftDrag upward ones.
                         rightDrag = ev.getY() > downY;
                        if (slopLimited) {
                            intercepting = dy > touchSlop && dy > dx;
                        } else {
                            intercepting = dy > dx;
                        }
                    }
                    if (intercepting) {
                        if (rightDrag && !allowRightDrag) {
                            intercepting = false;
                        } else if (!rightDrag && !allowLeftDrag) {
                            intercepting = false;
                        }
                    }
                }
                // Sent on every move, including undecided ones, so the parent keeps the right to
                // intercept until this layout claims the drag.
                getParent().requestDisallowInterceptTouchEvent(intercepting);
                break;
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                // Cancel releases the parent and resets the decision for the next gesture.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public FixDragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixDragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray array = null;
            try {
                array = context.obtainStyledAttributes(attrs, R.styleable.FixDragLayout);
                orientation = array.getInt(R.styleable.FixDragLayout_orientation, 0);
                // slopLimited keeps its field default of false when the attribute is absent, and
                // any failure while reading attributes is swallowed, leaving the defaults.
                slopLimited = array.getBoolean(R.styleable.FixDragLayout_slopLimited, slopLimited);
            } catch (Exception ignore) {
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }
        // Assigned after the attribute block, so the final field is set even when attribute
        // parsing throws.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }
}
