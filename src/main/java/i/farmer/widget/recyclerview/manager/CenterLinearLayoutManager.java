/*
 * Linear layout manager whose smooth scrolling brings the target item to the centre of the visible
 * area. Each smoothScrollToPosition call builds a fresh CenterSmoothScroller for the target and
 * starts it. That scroller replaces the fit calculation and sets a fixed travel speed.
 */
package i.farmer.widget.recyclerview.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLinearLayoutManager extends LinearLayoutManager {

    class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(final Context context) {
            super(context);
        }

        // Moves the center of the target view to the center of the box.
        @Override
        public int calculateDtToFit(final int viewStart, final int viewEnd, final int boxStart, int boxEnd, final int snapPreference) {
            // Returns the centre of the box minus the centre of the view, ignoring the snap
            // preference. For example, a box from 0 to 1000 and a view from 700 to 900 give 500 -
            // 800 = -300.
            return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
            // Travel takes 100 ms per inch on screen. At 400 dpi that is 0.25 ms per pixel.
            return 100f / displayMetrics.densityDpi;
        }
    }

    public CenterLinearLayoutManager(final Context context) {
        super(context);
    }

    public CenterLinearLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void scrollToPositionWithOffset(final int position, final int offset) {
        super.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void smoothScrollToPosition(final RecyclerView recyclerView, final RecyclerView.State state, final int position) {
        // A new scroller is needed for each call because it carries its own target position.
        final CenterSmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
