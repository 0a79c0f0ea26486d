/*
 * Forwards every touch event this list receives to a separate target view before handling it
 * itself, so both see the same gesture.
 */
package com.galrafen.you.libs.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ThroughRecyclerView extends RecyclerView {

    private View target;

    public ThroughRecyclerView(Context context) {
        super(context);
    }

    public ThroughRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThroughRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTarget(View target) {
        this.target = target;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // setTarget must have been called before any touch arrives, because the event goes to the
        // target unchecked; the list's own handling then supplies the return value.
        target.dispatchTouchEvent(e);
        return super.onTouchEvent(e);
    }
}
