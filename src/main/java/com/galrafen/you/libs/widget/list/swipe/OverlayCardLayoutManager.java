/*
 * Layout manager that stacks up to MAX_SHOW_COUNT items centered on top of each other, each deeper
 * card scaled down by SCALE_GAP. Positions are added from the bottom up, so position 0 is added
 * last and drawn on top. Only that card gets the touch listener, which reports a touch-down to the
 * callback. Every layout pass scraps and rebuilds all views.
 */
package com.galrafen.you.libs.widget.list.swipe;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的布局管理类
 */

public class OverlayCardLayoutManager extends RecyclerView.LayoutManager {

    OnCallback callback;
    private View.OnTouchListener topTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                // Assumes the callback is set; a null callback fails here.
                callback.onCardTouched(v);
            }

            // Returning false leaves the event unconsumed, so the view and its parents still
            // handle the gesture.
            return false;
        }
    };

    private boolean reverseOrder;

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Items default to filling the list, and measureChildWithMargins then measures them with
        // these params.
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Detaching every attached view first means each pass starts empty and re-adds only the
        // shown cards, reusing the scrapped views.
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount <= 0) return;
        // Example: 5 items give bottomPosition 1, so position 1 is added first and then position
        // 0; a single item gives 0.
        int bottomPosition = Math.min(CardConfig.MAX_SHOW_COUNT, itemCount) - 1;
        for (int position = bottomPosition; position >= 0; position--) {
            View view = recycler.getViewForPosition(position);
            //计算当前的偏移量    底部是 递减的
            int index = reverseOrder ? position - 1 : position;

            // Only reachable when reverseOrder is true: position 0 then gets index -1 and is kept
            // at full size but shifted two widths right, off screen, while the other positions
            // move one level up.
            if (index == -1) {
                view.setScaleX(1);
                view.setScaleY(1);
                view.setTranslationX(getWidth() * 2);
            } else {
                // Index 0 keeps scale 1.0 and index 1 gets 0.9.
                view.setScaleX(1 - CardConfig.SCALE_GAP * index);
                view.setScaleY(1 - CardConfig.SCALE_GAP * index);
            }
            //add view 到RecyclerView
            addView(view);

            //将itemView 测量为实际大小
            measureChildWithMargins(view, 0, 0);

            //居中摆放的间距
            int leftOffset = (getWidth() - getDecoratedMeasuredWidth(view)) / 2;
            // The offsets center the card; for example, a 900-wide card in a 1080-wide list gets
            // leftOffset 90.
            int topOffset = (getHeight() - getDecoratedMeasuredHeight(view)) / 2;

            //布局
            layoutDecoratedWithMargins(view, leftOffset, topOffset,
                    leftOffset + getDecoratedMeasuredWidth(view)
                    , topOffset + getDecoratedMeasuredHeight(view)
            );

            //touchListener 只作用于顶部的 view
            if (position == 0) {
                // Positions above 0 are cleared so that a reused view that was once on top stops
                // reporting touches.
                view.setOnTouchListener(topTouchListener);
            } else {
                view.setOnTouchListener(null);
            }
        }


    }

    public interface OnCallback {
        void onCardTouched(View v);
    }

}
