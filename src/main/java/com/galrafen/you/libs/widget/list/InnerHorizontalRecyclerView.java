/*
 * A RecyclerView meant to sit inside a scrolling parent. On touch down it stops the parent from
 * intercepting. On each move it compares horizontal and vertical travel since the previous event:
 * a mostly horizontal step keeps the gesture, and a mostly vertical one lets the parent take it.
 */
package com.galrafen.you.libs.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class InnerHorizontalRecyclerView extends RecyclerView {

    private float lastX = 0;
    private float lastY = 0;

    public InnerHorizontalRecyclerView(Context context) {
        super(context);
    }

    public InnerHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerHorizontalRecyclerView(Context context, AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Raw screen coordinates keep successive positions comparable even while the list itself
        // moves.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        int deltaX = 0;
        int deltaY = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Disallow the parent to intercept touch events.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:

                // The deltas restart at 0 on every call, so they measure only the step since the
                // last move; equal travel keeps the gesture in this list.
                deltaX = (int) (deltaX + Math.abs(x - lastX));
                deltaY = (int) (deltaY + Math.abs(y - lastY));

                // Allow the parent to intercept only mostly vertical moves.
                this.getParent().requestDisallowInterceptTouchEvent(
                        deltaX < deltaY ? false : true);
                lastX = x;
                lastY = y;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

}
