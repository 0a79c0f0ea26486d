/*
 * Keeps the dots in step with one pager at a time. setViewPager detaches from the previous pager
 * and its adapter, builds the dots and registers two listeners. The page listener moves the
 * selection, and the adapter observer rebuilds the dots when the page count no longer equals the
 * number of children.
 */
package com.galrafen.you.libs.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Dot indicator for a ViewPager: one dot per page, the current page's dot selected; it follows page
 * changes and changes of the adapter's page count.
 */
public class CircleIndicator extends BaseCircleIndicator {

    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 0) {
                return;
            }
            selectItem(position);
        }
    };

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (viewPager == null) {
                return;
            }
            PagerAdapter adapter = viewPager.getAdapter();
            int newCount = adapter != null ? adapter.getCount() : 0;
            // Compares pages with children, so it relies on the dots being this view's only
            // children; a data change that keeps the count leaves the dots as they are.
            if (newCount == getChildCount()) {
                return;
            }
            // Example: five pages cut to three with currentPosition 4 gives -1; with
            // currentPosition 1 it takes the pager's current item.
            currentPosition = currentPosition < newCount ? viewPager.getCurrentItem() : -1;
            createIndicators();
        }
    };

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
            PagerAdapter old = this.viewPager.getAdapter();
            if (old != null) {
                try {
                    // The observer may have been registered with an adapter the pager has since
                    // replaced; unregistering an observer that is not registered throws
                    // IllegalStateException.
                    old.unregisterDataSetObserver(adapterObserver);
                } catch (IllegalStateException ignored) {
                    // not registered with this adapter
                }
            }
        }
        this.viewPager = viewPager;
        // A pager with no adapter yet is stored but neither drawn nor followed; call this again
        // once the adapter is set.
        if (viewPager != null && viewPager.getAdapter() != null) {
            currentPosition = -1;
            createIndicators();
            // Removing first stops a repeated call with the same pager from adding the listener
            // twice; the observer was already unregistered above, so registering it again does not
            // throw.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            viewPager.getAdapter().registerDataSetObserver(adapterObserver);
            // Marks the current page at once, since no page change may follow.
            pageChangeListener.onPageSelected(viewPager.getCurrentItem());
        }
    }

    private void createIndicators() {
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        createIndicators(count, viewPager.getCurrentItem());
    }
}
