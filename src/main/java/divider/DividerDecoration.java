/*
 * Sets item offsets for a RecyclerView so edge items get their own outer spacing and inner items
 * get size before them, along the list's scroll axis only.
 */
package divider;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a linear list: size between items, and left/top before the first item and
 * right/bottom after the last one.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int size;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public DividerDecoration(int size, int left, int top, int right, int bottom) {
        this.size = size;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed have no adapter position, so this decoration adds nothing for them.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int last = state.getItemCount() - 1;
        // Anything not a LinearLayoutManager counts as horizontal; GridLayoutManager extends
        // LinearLayoutManager, so it uses its own orientation.
        boolean horizontal = !(parent.getLayoutManager() instanceof LinearLayoutManager)
                || ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            // With 3 items, size 8, left 16 and right 16: item 0 gets left 16, items 1 and 2 get
            // left 8, and item 2 also gets right 16; a single item gets both edges.
            outRect.left = position == 0 ? left : size;
            outRect.right = position == last ? right : 0;
        } else {
            outRect.top = position == 0 ? top : size;
            outRect.bottom = position == last ? bottom : 0;
        }
    }
}
