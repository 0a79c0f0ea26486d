/*
 * Shows a divider view while the list is dragged or sits scrolled below its top, and hides it once
 * scrolling stops at the top.
 */
package com.galrafen.you.libs.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ToolbarLineScrollListener extends RecyclerView.OnScrollListener {

    private final View lineView;

    /**
     * ToolbarLineScrollListener的构造方法
     *
     * @param lineView 工具栏线
     */
    public ToolbarLineScrollListener(View lineView) {
        this.lineView = lineView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
            setLineVisible(true);
        } else {
            // canScrollVertically(-1) is true when content lies above the viewport, so the line
            // stays visible after settling away from the top.
            setLineVisible(recyclerView.canScrollVertically(-1));
        }
    }

    // 设置线可见
    protected void setLineVisible(boolean isVisible) {
        lineView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
