/*
 * A RecyclerView that lets its height grow to its full content and does no touch handling of its
 * own.
 */
package com.galrafen.you.libs.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SwingRecyclerView extends RecyclerView {

    public SwingRecyclerView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // The parent's height spec is discarded. AT_MOST with Integer.MAX_VALUE >> 2 lets the list
        // grow to its content height while keeping the size small enough for the MeasureSpec size
        // bits.
        heightSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    public SwingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means dragging never scrolls this list from its own touch handling.
        return false;
    }
}
