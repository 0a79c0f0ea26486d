/*
 * Records the on-screen bounds of the visible rows of a RecyclerView or ListView in one static
 * list indexed by adapter position, for later lookup with getParams. captureVisibleViews replaces
 * the cache on each call that reaches the end, filling positions outside the visible range with
 * zero-sized entries. clearCache empties it.
 */
package app.viewmeasure;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.magical.ViewParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录展示的View信息
 */
public class VisibleViewCache {
    private static final List<ViewParams> cachedParams = new ArrayList<>();

    public static void clearCache() {
        if (cachedParams.size() > 0) {
            cachedParams.clear();
        }
    }

    /**
     * 补预览数
     */
    private static void padWithNulls(List<View> visibleViews, int totalCount, int firstVisible, int lastVisible) {
        // Puts firstVisible nulls in front and totalCount - 1 - lastVisible nulls behind. For
        // example, 10 items with positions 3 to 5 visible give 3 + 3 views + 4 = 10 entries, so
        // list index matches adapter position.
        if (firstVisible > 0) {
            for (int i = firstVisible; i >= 1; i--) {
                visibleViews.add(0, null);
            }
        }
        if (lastVisible < totalCount) {
            for (int i = totalCount - 1 - lastVisible; i >= 1; i--) {
                visibleViews.add(null);
            }
        }
    }

    public static void captureVisibleViews(ViewGroup parentView, int offset) {
        List<View> visibleViews = new ArrayList<>();
        int visibleCount;
        int firstVisible;
        int lastVisible;
        int totalCount;
        boolean isRecyclerView = parentView instanceof RecyclerView;
        if (isRecyclerView) {
            visibleCount = ((RecyclerView) parentView).getChildCount();
        } else if (parentView instanceof ListView) {
            visibleCount = ((ListView) parentView).getChildCount();
        } else {
            // Any other container is rejected before any state is touched.
            throw new IllegalArgumentException(parentView.getClass().getCanonicalName() + " Must be " + RecyclerView.class + " or " + ListView.class);
        }

        for (int i = 0; i < visibleCount; i++) {
            View itemView = parentView.getChildAt(i);
            if (itemView != null) {
                visibleViews.add(itemView);
            }
        }
        if (isRecyclerView) {
            // The cast requires a GridLayoutManager. A missing manager or adapter returns early,
            // and the earlier cache stays.
            GridLayoutManager layoutManager = (GridLayoutManager) ((RecyclerView) parentView).getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            totalCount = layoutManager.getItemCount();
            firstVisible = layoutManager.findFirstVisibleItemPosition();
            lastVisible = layoutManager.findLastVisibleItemPosition();
        } else {
            ListAdapter listAdapter = ((ListView) parentView).getAdapter();
            if (listAdapter == null) {
                return;
            }
            totalCount = listAdapter.getCount();
            firstVisible = ((ListView) parentView).getFirstVisiblePosition();
            lastVisible = ((ListView) parentView).getLastVisiblePosition();
        }

        // Only a last position past totalCount is clamped, and it is clamped to totalCount - 1.
        if (lastVisible > totalCount) {
            lastVisible = totalCount - 1;
        }

        padWithNulls(visibleViews, totalCount, firstVisible, lastVisible);

        // Cleared just before refilling, so the cache holds exactly one entry per padded position.
        cachedParams.clear();
        for (int i = 0; i < visibleViews.size(); i++) {
            View itemView = visibleViews.get(i);
            int[] location = new int[2];
            ViewParams viewParams = new ViewParams();
            if (itemView == null) {
                viewParams.setLeft(0);
                viewParams.setTop(0);
                viewParams.setWidth(0);
                viewParams.setHeight(0);
            } else {
                itemView.getLocationOnScreen(location);
                viewParams.setLeft(location[0]);
                // Top is the screen y minus offset, e.g. y 300 with offset 50 gives 250. Null
                // padding entries get all zeros.
                viewParams.setTop(location[1] - offset);
                viewParams.setWidth(itemView.getWidth());
                viewParams.setHeight(itemView.getHeight());
            }
            cachedParams.add(viewParams);
        }
    }

    /**
     * Get cached views' params
     */
    public static ViewParams getParams(int index) {
        // An index at or past the cache size gives null.
        if (cachedParams.size() > index) {
            return cachedParams.get(index);
        }
        return null;
    }

}
