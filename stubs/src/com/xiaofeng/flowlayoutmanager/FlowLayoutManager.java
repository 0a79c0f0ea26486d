/*
 * Stand-in for FlowLayoutManager, which no registry here serves: a RecyclerView layout manager that
 * places items left to right and starts a new line when the next item would not fit the width, or
 * when a line already holds maxItemsPerLine items. Every item is laid out (the lists it serves are
 * short tag lists); with auto-measure on, the RecyclerView takes the height of the lines, and
 * otherwise it scrolls vertically when the lines are taller than it.
 */
package com.xiaofeng.flowlayoutmanager;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private int maxItemsPerLine;
    private int contentHeight;
    private int scrollOffset;

    public FlowLayoutManager() {
    }

    /**
     * At most this many items on one line; 0 or less is no limit.
     */
    public FlowLayoutManager maxItemsPerLine(int maxItemsPerLine) {
        this.maxItemsPerLine = maxItemsPerLine;
        requestLayout();
        return this;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // while measuring with no width given, nothing wraps
        boolean wraps = getWidthMode() != View.MeasureSpec.UNSPECIFIED && right > left;
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        int inLine = 0;
        for (int i = 0; i < count; i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            boolean lineFull = maxItemsPerLine > 0 && inLine >= maxItemsPerLine;
            boolean noRoom = wraps && inLine > 0 && x + width > right;
            if (lineFull || noRoom) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
                inLine = 0;
            }
            layoutDecoratedWithMargins(child, x, y - scrollOffset, x + width, y + height - scrollOffset);
            x += width;
            lineHeight = Math.max(lineHeight, height);
            inLine++;
        }
        contentHeight = y + lineHeight + getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxOffset) {
            offsetChildrenVertical(scrollOffset - maxOffset);
            scrollOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int delta = target - scrollOffset;
        if (delta != 0) {
            offsetChildrenVertical(-delta);
            scrollOffset = target;
        }
        return delta;
    }
}
