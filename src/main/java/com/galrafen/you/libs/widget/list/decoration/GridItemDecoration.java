/*
 * Sets the gap around each cell of a grid or staggered-grid list so that inner gaps are the same
 * width and the outer edges get their own margins. getItemOffsets reads the span count from the
 * layout manager and finds each item's column and row from its position. It then picks the left
 * and right offsets from the column and the top and bottom offsets from the row. When a
 * BaseQuickAdapter shows a loading row, that row is left out of the count and gets no spacing.
 */
package com.galrafen.you.libs.widget.list.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galrafen.you.libs.widget.list.adapter.BaseQuickAdapter;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Total width of one inner gap, split between the two cells that share it; it is also the
     * bottom offset of every row except the last.
     */
    protected int spacing;
    /**
     * Offset used on the outer left side of the first column and the outer right side of the last
     * column.
     */
    private int horizontalEdgeSpacing;
    /**
     * Offset used above the first row and below the last row.
     */
    private int verticalEdgeSpacing;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int spanCount;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        else {
            // Only these two managers expose a span count, so any other manager stops here.
            throw new IllegalArgumentException("This LayoutManager is not supported.");
        }
        int position = parent.getChildLayoutPosition(view);
        // Columns come from position % spanCount, so the layout holds only when each item fills
        // one span.
        int itemCount = parent.getAdapter().getItemCount();
        if (parent.getAdapter() instanceof BaseQuickAdapter && ((BaseQuickAdapter) parent.getAdapter()).getLoadingItemCount() > 0) {
            // One slot is taken off however many loading items the adapter reports.
            itemCount--;
        }
        // Positions past the real items, such as the loading row, get no offsets at all.
        if (position >= itemCount) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        // We only care about spacing, the RecyclerView takes care of the positioning.
        int mod; //get the position in the grid (x in an x * y grid)
        int quot = position / spanCount; //get the position in the grid (y in an x * y grid)

        // This is a ceiling division: 7 items over 3 spans gives 2 full rows plus 1 partial row,
        // so 3.
        int rowCount = itemCount / spanCount + (itemCount % spanCount > 0 ? 1 : 0);

        mod = position % spanCount;

        // With spanCount 3 and spacing 30, column 1 gets left 30 - 30/3 = 20 and column 2 gets
        // left 10; each left offset plus the right offset of the column before it (10 and 20) adds
        // up to 30.
        outRect.left = (mod == 0) ? horizontalEdgeSpacing : spacing - ((mod) * spacing / spanCount); // left edge vs single space from left edge
        outRect.right = (mod == spanCount - 1) ? horizontalEdgeSpacing : ((mod + 1) * spacing) / spanCount; // right edge vs single space from right edge
        outRect.top = (quot == 0) ? verticalEdgeSpacing : 0; // top row vs other rows
        outRect.bottom = (quot == rowCount - 1) ? verticalEdgeSpacing : spacing; // bottom row vs other rows
    }

}
