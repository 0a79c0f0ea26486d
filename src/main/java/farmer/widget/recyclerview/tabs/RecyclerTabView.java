/*
 * Tab strip built on a RecyclerView whose indicator follows a ViewPager or ViewPager2. The
 * constructor reads styled attributes, sets up a centering linear layout manager, and adds one
 * indicator decoration picked by mode plus an optional divider decoration. setAdapter accepts only
 * a TabAdapter, and that adapter must be set before a pager is bound. After binding, one
 * PageChangeListener feeds page scroll fractions into every IndicatorDecoration and moves the
 * adapter's selected position when a page is selected.
 */
package farmer.widget.recyclerview.tabs;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import divider.DividerDecoration;
import i.farmer.widget.recyclerview.manager.CenterLinearLayoutManager;
import indicator.CircleIndicatorDecoration;
import indicator.IndicatorDecoration;

public class RecyclerTabView extends RecyclerView implements TabAdapter.TabContainer {
    public interface TabSelectedListener {
        void onTabSelected(int position);
    }

    private final int modeRoundRect = 1;
    private final int modeLine = 2;
    private final int modeTriangle = 3;
    private final int modeCircle = 4;
    /**
     * Receives the position of each newly selected page. It stays null until setCallback is
     * called.
     */
    private TabSelectedListener callback;

    /**
     * Read by the layout manager on every scroll check, so setScrollEnabled takes effect without
     * rebuilding anything.
     */
    protected boolean scrollEnabled = true;
    private int orientation = LinearLayoutManager.HORIZONTAL;
    private LinearLayoutManager layoutManager;

    private ViewPager viewPager = null;
    private ViewPager2 viewPager2 = null;

    /**
     * One class serves both pager types, because ViewPager's listener and ViewPager2's callback
     * use the same three method signatures.
     */
    class PageChangeListener extends ViewPager2.OnPageChangeCallback implements ViewPager.OnPageChangeListener {
        /**
         * Last scroll state from the pager. The value 0 means idle for both pager types.
         */
        private int scrollState;

        @Override
        public void onPageSelected(final int position) {
            final var adapter = (TabAdapter) getAdapter();
            // Skips a page that is already selected. This keeps the callback from firing twice and
            // avoids a needless full rebind.
            if (adapter.getSelectedPosition() == position) {
                return;
            }

            if (null != callback) {
                callback.onTabSelected(position);
            }

            adapter.setSelectedPosition(position);

            // With no scroll in progress, no scroll fractions will follow, so the indicator is
            // placed on the new tab at zero offset straight away.
            if (0 == scrollState) {
                updateIndicatorOffset(position, 0f);
            }

            // After 200 ms, scrolls the strip to the selected tab. CenterLinearLayoutManager
            // brings that tab to the centre of the strip.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    smoothScrollToPosition(position);
                }
            }, 200);
        }

        @Override
        public void onPageScrollStateChanged(final int state) {
            scrollState = state;
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            // Passes every scroll fraction on, so the indicator moves smoothly between tabs while
            // the user swipes.
            updateIndicatorOffset(position, positionOffset);
        }
    }

    private PageChangeListener pageChangeListener;

    public RecyclerTabView(final Context context) {
        this(context, null);
    }

    public RecyclerTabView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerTabView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);

        // Defaults used when attrs is null or reading fails. A mode of 1 gives the
        // rounded-rectangle indicator.
        int dividerSize = 0;
        int dividerStart = 0;
        int dividerEnd = 0;
        int mode = 1;
        int indicatorWidth = 0;
        int indicatorHeight = 0;
        boolean indicatorCircle = false;
        boolean indicatorReverse = true;
        int indicatorColor = 0xff1a1a1a;
        int indicatorGravity = 0;
        int indicatorPosition = 0;
        int indicatorOffset = 0;
        if (null != attrs) {
            TypedArray typedArray = null;
            try {
                // Values missing from the layout fall back to defStyle and then to
                // R.style.defaultTabStyle.
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecyclerTabView, defStyle, R.style.defaultTabStyle);
                orientation = typedArray.getInt(R.styleable.RecyclerTabView_tabViewOrientation, orientation);
                mode = typedArray.getInt(R.styleable.RecyclerTabView_tabViewMode, 1);

                indicatorColor = typedArray.getColor(R.styleable.RecyclerTabView_tabViewIndicatorColor, 0xff1a1a1a);
                indicatorWidth = typedArray.getDimensionPixelOffset(R.styleable.RecyclerTabView_tabViewIndicatorWidth, 0);
                indicatorHeight = typedArray.getDimensionPixelOffset(R.styleable.RecyclerTabView_tabViewIndicatorHeight, 0);
                indicatorCircle = typedArray.getBoolean(R.styleable.RecyclerTabView_tabViewIndicatorCircle, false);

                dividerSize = typedArray.getDimensionPixelOffset(R.styleable.RecyclerTabView_tabViewDividerSize, 0);
                indicatorPosition = typedArray.getDimensionPixelOffset(R.styleable.RecyclerTabView_tabViewIndicatorPosition, 0);

                final int padding = typedArray.getDimensionPixelOffset(R.styleable.RecyclerTabView_tabViewDividerPadding, 0);
                // The shared padding is only the fallback, so explicit start and end values win
                // over it.
                dividerStart = typedArray.getDimensionPixelOffset(R.styleable.RecyclerTabView_tabViewDividerStart, padding);
                dividerEnd = typedArray.getDimensionPixelOffset(R.styleable.RecyclerTabView_tabViewDividerEnd, padding);
                // The attribute is an int flag: 1, which is also the default, gives true, and any
                // other value gives false.
                indicatorReverse = (1 == typedArray.getInt(R.styleable.RecyclerTabView_tabViewIndicatorReverse, 1));
                indicatorGravity = typedArray.getInt(R.styleable.RecyclerTabView_tabViewIndicatorGravity, 0);
                indicatorOffset = typedArray.getDimensionPixelOffset(R.styleable.RecyclerTabView_tabViewIndicatorOffset, 0);
            } catch (Exception exception) {
                // Attributes read so far are kept, the rest stay at their defaults.
            } finally {
                if (null != typedArray) {
                    // The TypedArray is recycled even when reading fails part way.
                    typedArray.recycle();
                }
            }
        }

        // Scrolling is allowed only along the configured axis and only while scrollEnabled is
        // true. Orientation 0 is LinearLayoutManager.HORIZONTAL and 1 is VERTICAL.
        layoutManager = new CenterLinearLayoutManager(getContext()) {

            @Override
            public boolean canScrollHorizontally() {
                return (0 == orientation) ? scrollEnabled : false;
            }

            @Override
            public boolean canScrollVertically() {
                return (1 == orientation) ? scrollEnabled : false;
            }
        };

        layoutManager.setOrientation(orientation);
        setLayoutManager(layoutManager);

        // Clamps the position into the range 0 to dividerSize. For example, dividerSize 20 with a
        // position of 30 gives 20.
        if (indicatorPosition < 0) {
            indicatorPosition = 0;
        } else if (indicatorPosition > dividerSize) {
            indicatorPosition = dividerSize;
        }

        // Modes 1 to 4 pick the round-rect, line, triangle or circle indicator. Any other mode
        // adds no indicator at all.
        if (1 == mode) {
            addItemDecoration(new RoundRectIndicatorDecoration(indicatorReverse, indicatorColor, indicatorWidth, indicatorHeight, dividerSize, indicatorGravity, indicatorOffset));
        } else if (2 == mode) {
            // The line indicator needs a position above zero. A zero position falls back to half
            // the divider, so dividerSize 40 gives 20.
            if (indicatorPosition <= 0) {
                indicatorPosition = dividerSize / 2;
            } else if (indicatorPosition > dividerSize) {
                indicatorPosition = dividerSize;
            }
            addItemDecoration(new LineIndicatorDecoration(indicatorReverse, indicatorPosition, indicatorColor, indicatorWidth, indicatorHeight, dividerSize));
        } else if (3 == mode) {
            addItemDecoration(new TriangleIndicatorDecoration(indicatorCircle, indicatorColor, indicatorWidth, indicatorHeight, dividerSize));
        } else if (4 == mode) {
            addItemDecoration(new CircleIndicatorDecoration(indicatorReverse, indicatorColor, indicatorPosition, dividerSize));
        }

        // A divider decoration is added only when some divider size or padding is set. The start
        // and end paddings go into the argument slots that match the layout axis.
        if ((dividerSize > 0) || (dividerStart > 0) || (dividerEnd > 0)) {
            if (0 == layoutManager.getOrientation()) {
                addItemDecoration(new DividerDecoration(dividerSize, dividerStart, 0, dividerEnd, 0));
            } else {
                addItemDecoration(new DividerDecoration(dividerSize, 0, dividerStart, 0, dividerEnd));
            }
        }

        // With no item animator, the full rebind after each selection change shows no change
        // animation.
        setItemAnimator(null);
    }

    /**
     * Detaches the shared listener from whichever pager is bound, so at most one pager drives the
     * tabs at a time.
     */
    private void unbindViewPager() {
        if (null != viewPager) {
            if (null != pageChangeListener) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            viewPager = null;
        }
        if (null != viewPager2) {
            if (null != pageChangeListener) {
                viewPager2.unregisterOnPageChangeCallback(pageChangeListener);
            }
            viewPager2 = null;
        }
    }

    /**
     * Pushes the page position and its fraction, from 0 to 1, to each indicator decoration. It
     * then invalidates the decorations so they lay out and redraw.
     */
    private void updateIndicatorOffset(final int position, final float positionOffset) {
        final var decCount = getItemDecorationCount();
        for (int i = 0; i < decCount; i++) {
            final var dec = getItemDecorationAt(i);
            if (dec instanceof IndicatorDecoration) {
                ((IndicatorDecoration) dec).updateOffset(position, positionOffset);
            }
        }
        invalidateItemDecorations();
    }

    /**
     * Creates the listener lazily and reuses it, so unbindViewPager removes the same instance that
     * was registered.
     */
    private PageChangeListener getOnPageChangeCallback() {
        if (null == pageChangeListener) {
            pageChangeListener = new PageChangeListener();
        }
        return pageChangeListener;
    }

    public void setCallback(TabSelectedListener cb) {
        this.callback = cb;
    }

    public void setScrollEnabled(final boolean value) {
        this.scrollEnabled = value;
    }

    /**
     * Both checks run before super.setAdapter, so a rejected adapter leaves the current one in
     * place.
     */
    @Override
    public void setAdapter(@Nullable final Adapter adapter) {
        if (null == adapter) {
            throw new IllegalArgumentException("The Adapter can not be in null.");
        }

        if (!(adapter instanceof TabAdapter)) {
            throw new IllegalArgumentException("This Adapter is not supported.");
        }
        super.setAdapter(adapter);
    }

    /**
     * Updates the color of each indicator decoration. Divider decorations are left unchanged.
     */
    public void setIndicatorColor(final int color) {
        final var decCount = getItemDecorationCount();
        for (int i = 0; i < decCount; i++) {
            final var dec = getItemDecorationAt(i);
            if (dec instanceof IndicatorDecoration) {
                ((IndicatorDecoration) dec).setColor(color);
            }
        }
    }

    /**
     * Preconditions: the pager and its adapter are non-null, this view's adapter is already set,
     * and the page count equals the tab count. Only after these checks does any earlier binding
     * get dropped.
     */
    public void setUpWithViewPager(@Nullable final ViewPager viewpager) {
        if ((null == viewpager) || (null == viewpager.getAdapter())) {
            throw new IllegalArgumentException("ViewPager or ViewPager adapter can not be NULL!");
        }

        if (null == getAdapter()) {
            throw new IllegalArgumentException("Please set RecyclerTabView adapter first.");
        }

        if (viewpager.getAdapter().getCount() != getAdapter().getItemCount()) {
            throw new IllegalArgumentException("Tab item length must be the same as the page count!");
        }

        unbindViewPager();

        viewPager = viewpager;
        viewpager.addOnPageChangeListener(getOnPageChangeCallback());
        ((TabAdapter) getAdapter()).setHost(this);
    }

    /**
     * Same contract as setUpWithViewPager, with the page count taken from the ViewPager2 adapter's
     * item count.
     */
    public void setUpWithViewPager2(@Nullable final ViewPager2 viewpager2) {
        if ((null == viewpager2) || (null == viewpager2.getAdapter())) {
            throw new IllegalArgumentException("ViewPager or ViewPager adapter can not be NULL!");
        }

        if (null == getAdapter()) {
            throw new IllegalArgumentException("Please set RecyclerTabView adapter first.");
        }

        if (viewpager2.getAdapter().getItemCount() != getAdapter().getItemCount()) {
            throw new IllegalArgumentException("Tab item length must be the same as the page count!");
        }

        unbindViewPager();

        viewPager2 = viewpager2;
        viewpager2.registerOnPageChangeCallback(getOnPageChangeCallback());
        ((TabAdapter) getAdapter()).setHost(this);
    }
}
