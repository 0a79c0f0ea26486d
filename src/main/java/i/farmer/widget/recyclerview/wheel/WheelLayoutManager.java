/*
 * Lays out adapter items in one row or column where a fixed odd number of equal-size slots is
 * visible, and the child nearest the middle counts as selected. onMeasure sizes the view from item
 * 0 times visibleCount. onLayoutChildren puts an anchor item in the center slot and fills forward,
 * then backward. Scroll calls go through scrollBy, which adds views at the leading edge, shifts
 * all children, drops views more than half an item past the far edge, and restyles them. Without
 * loop, scrolling is clamped so the first or last item stops in the center slot; with loop,
 * positions past either end wrap. scrollToPosition stores a pending anchor that the next layout
 * uses and onLayoutCompleted clears.
 */
package i.farmer.widget.recyclerview.wheel;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView.LayoutManager to display items as a wheel. Supports vertical and horizontal
 * orientations, optional infinite scrolling, and scaling/transparency effects.
 */
public class WheelLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /**
     * Orientation for the wheel layout.
     */
    private int orientation;

    /**
     * Number of items visible at once. Must be odd.
     */
    private int visibleCount;

    /**
     * Whether the wheel loops infinitely.
     */
    private boolean loop;

    /**
     * Whether items keep constant scale factor.
     */
    private boolean constantScale;

    /**
     * Alpha value for unselected items.
     */
    private float unselectedAlpha;

    /**
     * Default integers for layout helpers.
     */
    private final int defaultStart = -1;
    /**
     * Unit step in adapter order: onLayoutChildren fills forward with +1 and backward with -1, the
     * same dir values that fillLayout, getEdgeView and obtainNextView take.
     */
    private final int defaultStep = 1;

    /**
     * Orientation helper for scroll calculations.
     */
    private OrientationHelper orientationHelper;

    /**
     * Index used for the next item to fill when laying out views.
     */
    private int fillPosition = -1;

    /**
     * Target position set via {@code scrollToPosition} for the next layout pass.
     */
    private int pendingScrollPosition = -1;

    /**
     * Measured width of a single item.
     */
    private int measuredItemWidth = 0;

    /**
     * Measured height of a single item.
     */
    private int measuredItemHeight = 0;

    /**
     * Views queued for removal during scrolling.
     */
    private Set<View> viewsToRemove = new HashSet<>();

    /**
     * Snap helper used to find the centered view.
     */
    private LinearSnapHelper snapHelper = new LinearSnapHelper();

    /**
     * Listeners notified with the centered position.
     */
    private List<OnOffsetChangeListener> offsetListeners = null;

    /**
     * Listeners for item selection/unselection.
     */
    private List<OnItemSelectListener> itemSelectListeners = null;

    /**
     * Builds a {@link WheelLayoutManager} with specified parameters.
     */
    public static class Builder {
        /**
         * 1 equals RecyclerView.VERTICAL, so a built manager scrolls vertically unless
         * setOrientation is called.
         */
        private int orientation = 1;

        private int visibleCount = 5;

        private boolean loop = false;

        private boolean constantScale = true;

        private float unselectedAlpha = 1f;

        /**
         * The odd-count check runs in the constructor, so build() throws IllegalArgumentException
         * for an even visible count, 0 included.
         */
        public WheelLayoutManager build() {
            return new WheelLayoutManager(
                    orientation, visibleCount, loop, constantScale, unselectedAlpha);
        }

        public Builder setUnselectedAlpha(float unselectedAlpha) {
            this.unselectedAlpha = unselectedAlpha;
            return this;
        }

        public Builder setLoop(boolean loop) {
            this.loop = loop;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setConstantScale(boolean constantScale) {
            this.constantScale = constantScale;
            return this;
        }

        public Builder setVisibleCount(int visibleCount) {
            this.visibleCount = visibleCount;
            return this;
        }
    }

    /**
     * Listener notified with the centered position when scrolling stops or after
     * scrolling to a position.
     */
    public interface OnOffsetChangeListener {
        /**
         * Receives the adapter position now centered, sent by centerView when scrolling goes idle
         * and by onLayoutChildren after a scrollToPosition pass.
         */
        void onOffsetChanged(int offset);
    }

    /**
     * Listener for item selection/unselection events.
     */
    public interface OnItemSelectListener {
        /**
         * Called when an item is unselected.
         *
         * @param itemView the unselected item view
         * @param position the position of the unselected item
         */
        void onItemUnselected(View itemView, int position);

        /**
         * Called when an item is selected.
         *
         * @param itemView the selected item view
         * @param position the position of the new item
         */
        void onItemSelected(View itemView, int position);
    }

    private WheelLayoutManager(int orientation, int visibleCount, boolean loop,
                               boolean constantScale, float unselectedAlpha) {
        // An odd count gives one center slot with equal halves; 5 leaves 2 slots on each side, the
        // value getHalfVisibleCount computes.
        if (visibleCount % 2 == 0) {
            throw new IllegalArgumentException("visibleCount == $visibleCount 不能是偶数");
        }
        this.orientation = orientation;
        this.visibleCount = visibleCount;
        this.loop = loop;
        this.constantScale = constantScale;
        this.unselectedAlpha = unselectedAlpha;
    }

    /**
     * Integer half of the item size on the scroll axis, e.g. 41 px gives 20. It is the slack by
     * which a view may lie beyond an edge before it is removed.
     */
    private int getHalfItemSize() {
        return getMeasuredItemSize() / 2;
    }

    private int getHalfVisibleCount() {
        return (visibleCount - 1) / 2;
    }

    /**
     * Adapter position of the first child for dir -1 or of the last child for dir 1. In loop mode
     * this is the wrapped position the view was bound with.
     */
    private int getEdgePosition(int dir) {
        return getPosition(getEdgeView(dir));
    }

    /**
     * Position just beyond that edge, which in loop mode may be -1 or itemCount. getViewAtPosition
     * wraps it, so with 10 items -1 becomes 9.
     */
    private int getAdjacentPosition(int dir) {
        return getEdgePosition(dir) + dir;
    }

    /**
     * Shrinks by 10% per slot of distance: distance 1 gives 0.9 and distance 2 gives 0.8. The
     * result stays positive only for distances below 10.
     */
    private float getScaleForDistance(int distance) {
        return 1 - distance * 0.1f;
    }

    /**
     * The snap helper picks the child whose center is closest to the middle of this layout. It can
     * return null, and callers check for that.
     */
    private View getCenterView() {
        return snapHelper.findSnapView(this);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Items fill the cross axis and keep their own size along the scroll axis.
        if (orientation == RecyclerView.HORIZONTAL) {
            return new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.MATCH_PARENT);
        } else {
            return new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Only the configured axis scrolls, and the scroll method for the other axis returns 0 as
     * well.
     */
    @Override
    public boolean canScrollHorizontally() {
        return orientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == RecyclerView.VERTICAL;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Fetches the view for fillPosition, then steps fillPosition by dir, so repeated calls walk
     * forward or backward through positions.
     */
    private View obtainNextView(RecyclerView.Recycler recycler, int dir) {
        View itemView = getViewAtPosition(recycler, fillPosition);
        fillPosition += dir;
        return itemView;
    }

    /**
     * dir is the raw scroll delta, so only its sign matters: a forward scroll moves content toward
     * the start, so views are trimmed there, otherwise at the end. Views are removed only after
     * collection, so child indices do not shift while the loops read them.
     */
    private void removeOutOfBoundsViews(int dir, RecyclerView.Recycler recycler) {
        if (dir > 0) {
            collectViewsBeforeStart();
        } else {
            collectViewsAfterEnd();
        }
        for (View view : viewsToRemove) {
            removeAndRecycleView(view, recycler);
        }
        viewsToRemove.clear();
    }

    private void collectViewsAfterEnd() {
        // Walks back from the last child and stops at the first view starting no more than half an
        // item past the end. Children are kept in axis order, so everything before that view is
        // still in range.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View view = getChildAt(i);
            if (getOrientationHelper().getDecoratedStart(view) <= getOrientationHelper().getEndAfterPadding() + getHalfItemSize()) {
                break;
            } else {
                viewsToRemove.add(view);
            }
        }
    }

    /**
     * Scans from the first child, queues views ending more than half an item before the start, and
     * stops at the first one still in range.
     */
    private void collectViewsBeforeStart() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (getOrientationHelper().getDecoratedEnd(view) >= getOrientationHelper().getStartAfterPadding() - getHalfItemSize()) {
                break;
            } else {
                viewsToRemove.add(view);
            }
        }
    }

    private void centerView(View view, int position) {
        // Moves the view's middle onto the middle of the available space. With 500 px of space, a
        // 100 px item starting at 180 gets dx = 250 - 50 - 180 = 20 and ends up at 200..300.
        int dx = getOrientationHelper().getTotalSpace() / 2 - getOrientationHelper().getDecoratedMeasurement(view) / 2 -
                    getOrientationHelper().getDecoratedStart(view);
        // The cached helper field is used directly here; it exists once any layout pass has called
        // getOrientationHelper.
        orientationHelper.offsetChildren(dx);
        notifyOffsetChanged(position);
    }

    /**
     * True when the edge child would still reach past the padding edge after moving by
     * currentDelta, so no new view is needed. A first child starting at -150 with delta 100 ends
     * at -50, still beyond a start edge at 0.
     */
    private boolean canFillMore(int dir, int currentDelta) {
        View edgeView = getEdgeView(dir);
        if (dir == -1) { // 上/左
            return orientationHelper.getDecoratedStart(edgeView) + currentDelta < orientationHelper.getStartAfterPadding();
        } else { // 下/右
            return orientationHelper.getDecoratedEnd(edgeView) - currentDelta > orientationHelper.getEndAfterPadding();
        }
    }

    /**
     * Loop mode never reaches an edge. Otherwise this is true when the child at that edge holds
     * adapter position 0 or the last position.
     */
    private boolean isEdgeReached(int dir, RecyclerView.State state) {
        if (loop) return false;
        int edgePosition = getEdgePosition(dir);
        return edgePosition == 0 || edgePosition == state.getItemCount() - 1;
    }

    /**
     * Throws IllegalArgumentException unless position lies between 0 and itemCount - 1.
     */
    private void validatePosition(int position) {
        if (position < 0 || position > getItemCount() - 1) {
            throw new IllegalArgumentException("position is $position,must be >= 0 and < " +
                    "itemCount,");
        }
    }

    /**
     * Calls every listener for every attached child each time it runs: selected for the centered
     * position, unselected for the rest. It runs after each layout and each scroll step, so
     * listeners see repeats rather than only changes. In loop mode a position bound to several
     * children is reported as selected for each of them.
     */
    private void notifyItemSelectionChanged() {
        if (getChildCount() <= 0 || itemSelectListeners == null || itemSelectListeners.isEmpty()) {
            return;
        }
        View currentView = getCenterView();
        if (currentView == null) return;
        int currentPosition = getPosition(currentView);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view != null) {
                int position = getPosition(view);
                if (position == currentPosition) {
                    dispatchItemSelected(view, position);
                } else {
                    dispatchItemUnselected(view, position);
                }
            }
        }
    }

    private void notifyOffsetChanged(int newValue) {
        if (offsetListeners != null && !offsetListeners.isEmpty()) {
            for (OnOffsetChangeListener listener : offsetListeners) {
                listener.onOffsetChanged(newValue);
            }
        }
    }

    /**
     * Measures the first item to cache sizes.
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        // With no items the base class measures the view. Pre-layout passes return without
        // measuring.
        if (state.getItemCount() <= 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        if (state.isPreLayout()) return;
        // Item 0 is measured with the RecyclerView's own specs, and its size stands for every
        // item, since the slot math in getCenterOffset and getBoundaryOffset assumes equal sizes.
        View firstView = recycler.getViewForPosition(0);
        addView(firstView);
        firstView.measure(widthSpec, heightSpec);
        measuredItemWidth = getDecoratedMeasuredWidth(firstView);
        measuredItemHeight = getDecoratedMeasuredHeight(firstView);
        // Scrapping the view at once leaves it with the recycler, so the following layout pass can
        // reuse it.
        detachAndScrapView(firstView, recycler);
        // The wheel is exactly visibleCount items long on the scroll axis: a vertical wheel with
        // 40 px items and count 5 measures 200 px tall and one item wide.
        if (orientation == RecyclerView.HORIZONTAL) {
            setMeasuredDimension(measuredItemWidth * visibleCount, measuredItemHeight);
        } else {
            setMeasuredDimension(measuredItemWidth, measuredItemHeight * visibleCount);
        }
    }

    /**
     * Returning false makes RecyclerView rely on the onMeasure above instead of measuring through
     * a layout pass.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter clears all children, and pre-layout passes are skipped.
        if (state.getItemCount() <= 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        if (state.isPreLayout()) return;
        // A pending scrollToPosition wins as the anchor; otherwise the current center item is
        // kept, and a first layout starts at 0. The anchor is clamped to the last item when the
        // adapter has shrunk.
        int anchorPosition = 0;
        int startOffset = 0;
        boolean scrolled = false;
        if (pendingScrollPosition != -1) {
            anchorPosition = pendingScrollPosition;
            scrolled = true;
        } else if (getChildCount() > 0) {
            anchorPosition = getCenterPosition();
        }
        fillPosition = anchorPosition + startOffset;
        if (fillPosition >= state.getItemCount()) {
            fillPosition = state.getItemCount() - 1;
        }
        // All children are scrapped and rebuilt on each pass, so layout always starts from the
        // anchor alone.
        detachAndScrapAttachedViews(recycler);
        int startStep = defaultStep;
        int endStep = defaultStep * -1;

        // The anchor goes into the center slot and forward filling continues from there, then
        // backward filling starts before the first child. With count 5, 40 px items and anchor 7
        // without loop, items 7..9 occupy 80..200, and items 6 and 5 occupy 40..80 and 0..40. With
        // anchor 0, the backward pass meets position -1, adds nothing, and the first item rests in
        // the center.
        fillLayout(recycler, state, getCenterOffset(), startStep);
        if (getChildCount() > 0) {
            fillPosition = getAdjacentPosition(endStep);
            fillLayout(recycler, state, getEdgeOffset(endStep), endStep);
        }
        // Offset listeners hear about the new center only on passes started by scrollToPosition.
        if (scrolled) {
            notifyOffsetChanged(getCenterPosition());
        }
        applyScaleAndAlpha();
        notifyItemSelectionChanged();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        // Clearing the request after the pass makes later layouts, such as those after adapter
        // updates, anchor on the current center again.
        super.onLayoutCompleted(state);
        pendingScrollPosition = -1;
    }

    /**
     * Size along the scroll axis as measured from item 0 in onMeasure; it is 0 until the first
     * measure.
     */
    public int getMeasuredItemSize() {
        if (orientation == RecyclerView.HORIZONTAL) {
            return measuredItemWidth;
        } else {
            return measuredItemHeight;
        }
    }

    /**
     * Created once on first use for the orientation, which is not reassigned after construction.
     * Several methods read the field directly and rely on this having run during layout.
     */
    private OrientationHelper getOrientationHelper() {
        if (orientationHelper == null) {
            if (orientation == RecyclerView.HORIZONTAL) {
                orientationHelper = OrientationHelper.createHorizontalHelper(this);
            } else {
                orientationHelper = OrientationHelper.createVerticalHelper(this);
            }
        }
        return orientationHelper;
    }

    /**
     * The coordinate where the next view attaches: the first child's start for dir -1, or the last
     * child's end for dir 1.
     */
    private int getEdgeOffset(int dir) {
        View view = getEdgeView(dir);
        int offset;
        if (dir == -1) { // 上
            offset = getOrientationHelper().getDecoratedStart(view);
        } else { // 下
            offset = getOrientationHelper().getDecoratedEnd(view);
        }
        return offset;

    }

    /** Gets the view at one edge of the wheel. */
    private View getEdgeView(int dir) {
        // Backward fills add views at index 0, so index 0 holds the start-most view and the last
        // index the end-most one.
        if (dir == -1) {
            return getChildAt(0);
        } else {
            return getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Number of views filled forward from the center slot. Loop mode uses a full visibleCount,
     * which reaches past the end; the surplus is trimmed on the next scroll. Otherwise it is
     * (visibleCount + 1) / 2, e.g. 3 for 5, covering the center and the slots after it.
     */
    private int getForwardFillCount() {
        if (loop) {
            return visibleCount;
        } else {
            return (visibleCount + 1) / 2;
        }
    }

    /**
     * Largest scroll toward dir that leaves the edge item in the center slot. With 40 px items,
     * count 5 and no padding, item 0 starting at 40 gives 40 - 0 - 80 = -40, so upward scrolls are
     * capped at 40 px. The last item ending at 200 in a 200 px view gives 200 - 200 + 80 = 80.
     */
    private int getBoundaryOffset(int dir) {
        View view = getEdgeView(dir);
        int boundaryOffset;
        if (dir == -1) {
            boundaryOffset = getOrientationHelper().getDecoratedStart(view) -
                            orientationHelper.getStartAfterPadding() - getCenterOffset();
        } else {
            boundaryOffset = getOrientationHelper().getDecoratedEnd(view) -
                            orientationHelper.getEndAfterPadding() + getCenterOffset();
        }
        return boundaryOffset;
    }

    /**
     * Lays out up to a fixed count of views in direction dir from startOffset: getHalfVisibleCount
     * views backward, getForwardFillCount forward. Without loop, hasMoreItems stops it early at
     * the adapter ends.
     */
    private void fillLayout(RecyclerView.Recycler recycler, RecyclerView.State state,
                            int startOffset, int dir) {
        int i;
        if (dir == -1) {
            i = getHalfVisibleCount();
        } else {
            i = getForwardFillCount();
        }
        for (; i > 0 && hasMoreItems(state); i--) {
            View view = obtainNextView(recycler, dir);

            if (dir == -1) {
                addView(view, 0);
            } else {
                addView(view);
            }
            measureChildWithMargins(view, 0, 0);
            // Each view is placed against the running offset, which then moves past it, so the
            // views tile without gaps.
            layoutViewAt(view, startOffset, dir);

            if (dir == -1) {
                startOffset -= getOrientationHelper().getDecoratedMeasurement(view);
            } else {
                startOffset += getOrientationHelper().getDecoratedMeasurement(view);
            }
        }
    }

    /**
     * Slot distance used for scaling. In loop mode a gap larger than visibleCount is treated as a
     * wrap across the ends. With 20 items, center 0 and child 19 give 20 - 19 = 1, and center 19
     * and child 0 give 0 + 1 = 1.
     */
    private int getDistanceBetween(int pos1, int pos2) {
        if (!loop) {
            return Math.abs(pos1 - pos2);
        }
        if (pos2 > pos1 && pos2 - pos1 > visibleCount) { // 滚动到底部的时候
            return getItemCount() - pos2;
        } else if (pos2 < pos1 && pos1 - pos2 > visibleCount) { // 滚动到顶部的时候
            return pos2 + 1;
        } else {
            return Math.abs(pos2 - pos1);
        }
    }

    /**
     * Distance from the start edge to the center slot: 2 × 40 = 80 px for five 40 px items.
     */
    public int getCenterOffset() {
        return getHalfVisibleCount() * getMeasuredItemSize();
    }

    /**
     * Returns the part of delta to consume. If the edge view already covers the move, delta comes
     * back unchanged. At an end without loop, delta is clamped to getBoundaryOffset so the end
     * item stops centered. Otherwise views are added at the leading edge until their combined
     * length reaches |delta| or items run out, and the full delta is returned.
     */
    private int fillForScroll(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int absDelta = Math.abs(delta);
        int absRemaining = Math.abs(delta);
        int dir = delta > 0 ? 1 : -1;
        if (canFillMore(dir, absDelta)) return delta;
        if (isEdgeReached(dir, state)) {
            int boundaryOffset = getBoundaryOffset(dir);
            // Backward values are negative, hence max; a boundary of -40 with delta -100 yields
            // -40.
            return dir == -1 ? Math.max(boundaryOffset, delta) : Math.min(boundaryOffset, delta);
        }
        // Filling resumes just past the current edge child.
        fillPosition = getAdjacentPosition(dir);
        while (absRemaining > 0 && hasMoreItems(state)) {
            int startOffset = getEdgeOffset(dir);
            View view = obtainNextView(recycler, dir);
            if (dir == -1) {
                addView(view, 0);
            } else {
                addView(view);
            }
            measureChildWithMargins(view, 0, 0);
            layoutViewAt(view, startOffset, dir);

            absRemaining -= orientationHelper.getDecoratedMeasurement(view);
        }

        return delta;
    }

    /**
     * Views are added before shifting, so no gap opens during the move. Children then move by
     * -consumed, opposite to the scroll delta, views past the far edge are dropped, and styles and
     * selection callbacks are refreshed. Returning less than delta tells RecyclerView that an end
     * was reached.
     */
    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() <= 0) return 0;
        if (delta == 0) return 0; // do nothing
        int consumed = fillForScroll(delta, recycler, state);

        getOrientationHelper().offsetChildren(-consumed);

        removeOutOfBoundsViews(delta, recycler);
        applyScaleAndAlpha();
        notifyItemSelectionChanged();
        return consumed;
    }

    /**
     * Without loop, an out-of-range position throws. With loop, it wraps modulo itemCount: with 10
     * items, 23 maps to 3, and -13 maps to (10 + -3) % 10 = 7.
     */
    private View getViewAtPosition(RecyclerView.Recycler recycler, int position) {
        if (!loop && (position < 0 || position >= getItemCount())) {
            throw new IllegalArgumentException("position <0 or >= itemCount with !isLoop");
        }

        if (loop && position > getItemCount() - 1) {
            return recycler.getViewForPosition(position % getItemCount());
        } else if (loop && position < 0) {
            return recycler.getViewForPosition(
                    (getItemCount() + position % getItemCount()) % getItemCount());
        } else {
            return recycler.getViewForPosition(position);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) return 0;
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (orientation == RecyclerView.HORIZONTAL) return 0;
        return scrollBy(dy, recycler, state);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Tells LinearSmoothScroller which way to move before the target is attached: toward lower
        // positions when the target is below the centered item's position, otherwise toward higher
        // ones, always along the single scroll axis.
        if (getChildCount() <= 0) return null;
        int firstChildPos = getPosition(snapHelper.findSnapView(this));
        int direction = targetPosition < firstChildPos ? -1 : 1;
        if (orientation == RecyclerView.HORIZONTAL) {
            return new PointF(direction, 0f);
        } else {
            return new PointF(0f, direction);
        }
    }

    /**
     * Shifts the given position by half the visible count in the scroll direction.
     */
    private int computeTargetPosition(int position) {
        // With a half count of 2 and center 3, target 20 becomes 22 and target 1 becomes -1. When
        // the scroller brings 22 into the last slot, 20 can sit in the center slot.
        int offset = getHalfVisibleCount();
        int centerPosition = getCenterPosition();
        offset = position + (centerPosition >= position ? -offset : offset);
        return offset;
    }

    /**
     * Loop mode never runs out of items, so the callers' own count and length limits end their
     * fill loops.
     */
    private boolean hasMoreItems(RecyclerView.State state) {
        if (loop) return true;
        return fillPosition >= 0 && fillPosition < state.getItemCount();
    }

    /**
     * For dir -1 the view ends at offset, otherwise it starts there; across the axis it starts at
     * the leading padding.
     */
    private void layoutViewAt(View view, int offset, int dir) {
        int left;
        int top;
        int right;
        int bottom;
        if (orientation == RecyclerView.HORIZONTAL) {
            top = getPaddingTop();
            bottom = getPaddingTop() + getOrientationHelper().getDecoratedMeasurementInOther(view) -
                    getPaddingBottom();
            if (dir == -1) {
                left = offset - getOrientationHelper().getDecoratedMeasurement(view);
                right = offset;
            } else {
                left = offset;
                right = offset + getOrientationHelper().getDecoratedMeasurement(view);
            }
        } else {
            left = getPaddingLeft();
            right = getOrientationHelper().getDecoratedMeasurementInOther(view) - getPaddingRight();
            if (dir == -1) {
                top = offset - getOrientationHelper().getDecoratedMeasurement(view);
                bottom = offset;
            } else {
                top = offset;
                bottom = offset + getOrientationHelper().getDecoratedMeasurement(view);
            }
        }
        layoutDecoratedWithMargins(view, left, top, right, bottom);
    }

    /**
     * Nothing is delivered while no listener list exists. Subclasses can override how selection
     * events reach listeners.
     */
    protected void dispatchItemSelected(View itemView, int position) {
        if (itemSelectListeners == null) return;
        for (OnItemSelectListener listener : itemSelectListeners) {
            listener.onItemSelected(itemView, position);
        }
    }

    protected void dispatchItemUnselected(View itemView, int position) {
        if (itemSelectListeners == null) return;
        for (OnItemSelectListener listener : itemSelectListeners) {
            listener.onItemUnselected(itemView, position);
        }
    }

    /**
     * Returns early when nothing would change, that is with constant scale and alpha 1. The
     * centered item is reset to full scale and alpha because recycled views keep values set
     * earlier. Other items get the scale for their slot distance, e.g. 0.8 two slots away, plus
     * the unselected alpha.
     */
    protected void applyScaleAndAlpha() {
        if (constantScale && unselectedAlpha == 1) return;
        if (getChildCount() <= 0) return;
        View currentView = getCenterView();
        if (currentView == null) return;
        int currentPosition = getPosition(currentView);
        if (getChildCount() <= 0) return;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            int position = getPosition(view);
            if (position == currentPosition) {
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setAlpha(1f);
            } else {
                if (!constantScale) {
                    int positionDifference = getDistanceBetween(currentPosition, position);
                    float scaleValue = getScaleForDistance(positionDifference);
                    view.setScaleX(scaleValue);
                    view.setScaleY(scaleValue);
                }
                if (unselectedAlpha != 1f) {
                    view.setAlpha(unselectedAlpha);
                }
            }
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        // Nothing happens before children exist. Otherwise the position is validated and a shifted
        // target is handed to a fresh LinearSmoothScroller.
        if (getChildCount() <= 0) return;
        validatePosition(position);
        int target = computeTargetPosition(position);

        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(
                recyclerView.getContext());
        smoothScroller.setTargetPosition(target);
        startSmoothScroll(smoothScroller);
    }

    /**
     * The request is only recorded: the next onLayoutChildren anchors the position in the center
     * slot and onLayoutCompleted clears it. A call made while no child is attached is dropped.
     */
    public void scrollToPosition(int position) {
        if (getChildCount() <= 0) return;
        validatePosition(position);
        pendingScrollPosition = position;
        requestLayout();
    }

    /**
     * Returns -1 when no child is attached or the snap helper finds no center view.
     */
    public int getCenterPosition() {
        if (getChildCount() <= 0) return -1;
        View center = getCenterView();
        if (center == null) return -1;
        return getPosition(center);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (getChildCount() <= 0) return;
        // When scrolling stops, the nearest item is moved exactly to the center without animation,
        // and offset listeners get its position.
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                View centerView = getCenterView();
                if (centerView == null) return;
                centerView(centerView, getPosition(centerView));
                break;

            default:
                break;
        }
    }
}
