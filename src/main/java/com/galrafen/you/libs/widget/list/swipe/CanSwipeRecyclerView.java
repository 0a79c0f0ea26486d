/*
 * RecyclerView that filters touch dispatch by gesture direction. It records the down point, and on
 * each move that is more horizontal than vertical it passes the event on only once the horizontal
 * distance exceeds the system touch slop and the optional callback allows swiping.
 * Vertical-dominant moves, and all other actions, go through normal dispatch.
 */
package com.galrafen.you.libs.widget.list.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 支持滑动的列表
 */

public class CanSwipeRecyclerView extends RecyclerView {

    /**
     * Scaled touch slop in pixels from ViewConfiguration; horizontal moves at or below it are
     * dropped rather than dispatched.
     */
    private final float touchSlop;
    private OnCallback callback = null;
    private float downX;
    private float downY;

    public CanSwipeRecyclerView(Context context) {
        this(context, null);
    }

    public CanSwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The down point is the reference for every later move delta and is only set on
        // ACTION_DOWN, so each delta spans the whole gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = event.getX();
            float moveY = event.getY();
            float deltaX = moveX - downX;
            float deltaY = moveY - downY;
            // Example with slop 16: dx=-20, dy=5 is horizontal and past the slop, so it reaches
            // super only if canSwipe() is true; dx=10, dy=2 is swallowed by returning false.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                if (Math.abs(deltaX) > touchSlop) {
                    if (callback == null || callback.canSwipe()) {
                        return super.dispatchTouchEvent(event);
                    } else {
                        return false;
                    }
                } else {
                    //横向移动未超过阈值时不分发
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * A null callback means horizontal moves past the slop are always dispatched.
     */
    public void setCallback(OnCallback callback) {
        this.callback = callback;
    }

    public interface OnCallback {
        boolean canSwipe();
    }
}
