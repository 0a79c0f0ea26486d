/*
 * Children are at most MAX_VISIBLE adapter views, each added at index 0, so the top card ends up
 * last and is drawn above the others. onLayout rebuilds them from the adapter only when
 * dataChanged is set; otherwise it just measures and centres them. The top card gets a
 * FlingCardListener, which moves it with the finger and on release puts it back or flings it out.
 * When that card is still on top, onExit removes it, marks the stack for a rebuild and calls the
 * host. When a rebuild finds a different top item, onCardSelected and onTopCardChanged are posted.
 */
package com.norrero.moon.match.widget.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;

/**
 * A stack of cards taken from an adapter: the card of the first shown position lies on top and can
 * be dragged or flung out to the left or the right; the cards under it wait their turn. The host
 * removes the flung item from its adapter in {@link FlingListener#onAdapterEmpty()}, and the next
 * card comes up.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /**
     * Told of the top card's moves and of the cards that leave the stack.
     */
    public interface FlingListener {
        /**
         * A card has left the stack: the host removes the first item of its adapter.
         */
        void onAdapterEmpty();

        void onCardSwipedLeft(Object data);

        void onCardSwipedRight(Object data);

        /**
         * The card at this adapter position has come on top.
         */
        void onCardSelected(int position);

        /**
         * The top card moved: progress is how far it is from rest (0 to 1), scrollX the same with
         * the sign of its direction (below 0 left, above 0 right); both 0 when it is back at rest.
         */
        void onCardScroll(float progress, float scrollX, Object data);

        /**
         * The top card was let go past the point where it leaves the stack, before the blocks of
         * that direction are checked.
         */
        void onCardSwipeStart(Object data);

        /**
         * The view of a card that has just left the stack, before its item is removed.
         */
        void releaseVideo(View view);
    }

    public interface OnDataSetListener {
        /**
         * Another card lies on top, after the adapter's data changed or a card left.
         */
        void onTopCardChanged();
    }

    public interface OnItemClickListener {
        /**
         * A tap on the top card; the event's coordinates are relative to the card.
         */
        void onCardTouch(MotionEvent event, View view, Object data);
    }

    /**
     * Cards from topIndex up to topIndex + 2 are shown.
     */
    private static final int MAX_VISIBLE = 3;
    /**
     * Milliseconds of the fling that follows a released drag.
     */
    private static final int FLING_DURATION = 300;
    /**
     * Degrees of tilt reached at half a card's width of drag, and kept during a fling out.
     */
    private static final float MAX_ROTATION = 15f;

    private Adapter adapter;
    /**
     * Any change the adapter reports, or its invalidation, marks the stack for a rebuild and asks
     * for a layout.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };
    private FlingListener flingListener;
    private OnDataSetListener dataSetListener;
    private OnItemClickListener itemClickListener;
    /**
     * When false, no drag ever starts, so every touch on the top card ends as a tap sent to
     * onCardTouch; swipeOutLeft and swipeOutRight still work.
     */
    private boolean needSwipe = true;
    private boolean noSwipeOutLeft;
    private boolean noSwipeOutRight;
    /**
     * Adapter position of the card on top.
     */
    private int topIndex = 0;
    private View topView;
    /**
     * The top card's item, compared by reference in onLayout to tell whether the top card is a new
     * one.
     */
    private Object topData;
    /**
     * Null when the stack is empty or was reset, which also tells a card in flight that it is no
     * longer on top.
     */
    private FlingCardListener topCardListener;
    /**
     * True while onLayout adds and removes cards; during that time requestLayout does nothing.
     */
    private boolean inLayout;
    /**
     * Set when the cards must be made again from the adapter (its data changed, a card left, the stack was reset);
     * any other layout pass only places the cards there are, so their views and animations live on.
     */
    private boolean dataChanged = true;

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsNeedSwipe(boolean needSwipe) {
        this.needSwipe = needSwipe;
    }

    public void setFlingListener(FlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnDataSetListener(OnDataSetListener listener) {
        this.dataSetListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * While set, a drag to the left puts the card back instead of letting it leave.
     */
    public void setNoSwipeOutLeftTag(boolean block) {
        this.noSwipeOutLeft = block;
    }

    /**
     * While set, a drag to the right puts the card back instead of letting it leave.
     */
    public void setNoSwipeOutRightTag(boolean block) {
        this.noSwipeOutRight = block;
    }

    /**
     * Flings the top card out to the left over the given milliseconds.
     */
    public void swipeOutLeft(int duration) {
        // Nothing happens on an empty stack, and flingOut ignores a card that is already flying.
        if (topCardListener != null) {
            topCardListener.flingOut(false, duration);
        }
    }

    /**
     * Flings the top card out to the right over the given milliseconds.
     */
    public void swipeOutRight(int duration) {
        if (topCardListener != null) {
            topCardListener.flingOut(true, duration);
        }
    }

    /**
     * The listener of the card on top, null when the stack is empty.
     */
    public FlingCardListener getTopCardListener() {
        return topCardListener;
    }

    /**
     * Shows the stack again from this adapter position.
     */
    public void resetTopCard(int position) {
        // A negative position is taken as 0.
        topIndex = Math.max(0, position);
        // Forgetting the old top makes the next rebuild report its top card as selected even when
        // it is the same item, and a card still flying out no longer counts as on top.
        topView = null;
        topData = null;
        topCardListener = null;
        // The cards go at once, including one in the middle of a fling.
        removeAllViewsInLayout();
        dataChanged = true;
        requestLayout();
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // A new adapter always shows from position 0.
        resetTopCard(0);
    }

    @Override
    public View getSelectedView() {
        return topView;
    }

    @Override
    public void setSelection(int position) {
        resetTopCard(position);
    }

    @Override
    public void requestLayout() {
        // Requests made while onLayout rebuilds the cards are dropped, so work done inside the
        // rebuild can't queue another pass.
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            // With no adapter nothing is laid out; setAdapter(null) has already removed the cards.
            return;
        }
        if (!dataChanged) {
            for (int i = 0; i < getChildCount(); i++) {
                // Without a data change only sizes and positions are refreshed, for example after
                // the view was resized.
                placeCard(getChildAt(i));
            }
            return;
        }
        dataChanged = false;
        inLayout = true;
        int count = adapter.getCount();
        // the card being dragged or flung stays; the cards under it are made again
        boolean keepTop = topView != null && topView.getParent() == this
                && topCardListener != null && topCardListener.isBusy();
        // The top card must still be this view's child, and its listener must be touching or
        // flinging.
        if (keepTop) {
            // Removes every child but the last, which is the top card.
            removeViewsInLayout(0, getChildCount() - 1);
            // topIndex 0 with 5 items re-adds positions 1 and 2 below the top; the top's listener
            // and data stay, and no selection is reported.
            for (int i = topIndex + 1; i < Math.min(count, topIndex + MAX_VISIBLE); i++) {
                // Each card is a fresh view, since no old view is passed for reuse.
                addCard(adapter.getView(i, null, this), 0);
            }
        } else {
            removeAllViewsInLayout();
            View newTop = null;
            // topIndex 3 with 4 items makes only one card; with no items there are none, and
            // newTop stays null.
            for (int i = topIndex; i < Math.min(count, topIndex + MAX_VISIBLE); i++) {
                View card = adapter.getView(i, null, this);
                if (card == null) {
                    // An adapter that returns null for a position gets no card there.
                    continue;
                }
                addCard(card, 0);
                if (newTop == null) {
                    newTop = card;
                }
            }
            Object newData = newTop == null ? null : adapter.getItem(topIndex);
            // The top has changed when its item is another object, or when the stack went from
            // empty to non-empty or back; an emptied stack reports nothing, since the post below
            // needs a card.
            boolean changedTop = newData != topData || (newTop == null) != (topView == null);
            topView = newTop;
            topData = newData;
            topCardListener = null;
            if (newTop != null) {
                // Each rebuild gives the top card a new listener, which drops any drag state of
                // the old one.
                topCardListener = new FlingCardListener(newTop, newData);
                newTop.setOnTouchListener(topCardListener);
            }
            if (changedTop && newTop != null) {
                // Posted so the listeners run after this layout pass has finished; topIndex is
                // read when the post runs.
                post(() -> {
                    if (flingListener != null) {
                        flingListener.onCardSelected(topIndex);
                    }
                    if (dataSetListener != null) {
                        dataSetListener.onTopCardChanged();
                    }
                });
            }
        }
        inLayout = false;
    }

    private void addCard(View card, int index) {
        if (card == null) {
            return;
        }
        ViewGroup.LayoutParams lp = card.getLayoutParams();
        if (lp == null) {
            lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
        // addViewInLayout with true does not request another layout for the added view.
        addViewInLayout(card, index, lp, true);
        placeCard(card);
    }

    private void placeCard(View card) {
        ViewGroup.LayoutParams lp = card.getLayoutParams();
        // Cards are measured against the content area and centred: a content area of 1000 by 1600
        // and a card of 900 by 1400 give offsets of 50 from the left padding and 100 from the top
        // padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int widthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                0, lp.width);
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
                0, lp.height);
        card.measure(widthSpec, heightSpec);
        int childLeft = getPaddingLeft() + (width - card.getMeasuredWidth()) / 2;
        int childTop = getPaddingTop() + (height - card.getMeasuredHeight()) / 2;
        card.layout(childLeft, childTop, childLeft + card.getMeasuredWidth(), childTop + card.getMeasuredHeight());
    }

    /**
     * Drags, puts back and flings out the card on top.
     */
    public class FlingCardListener implements View.OnTouchListener {
        private final View card;
        private final Object data;
        private final int touchSlop;
        /**
         * Raw screen coordinates of the down, so the card moving under the finger does not shift
         * the reference.
         */
        private float downRawX;
        private float downRawY;
        /**
         * Set once a gesture passes the slop; only then does the card move.
         */
        private boolean dragging;
        /**
         * Together, touching and flinging make isBusy, which lets a rebuild keep this card on top.
         */
        private boolean touching;
        private boolean flinging;

        FlingCardListener(View card, Object data) {
            this.card = card;
            this.data = data;
            this.touchSlop = ViewConfiguration.get(card.getContext()).getScaledTouchSlop();
        }

        /**
         * The item of this card in the adapter.
         */
        public Object getData() {
            return data;
        }

        boolean isBusy() {
            return touching || flinging;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While the card flies out, every event is swallowed.
            if (flinging) {
                return true;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    dragging = false;
                    touching = true;
                    // Keeps scrolling parents from taking the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    // The slop is measured on the straight-line distance: dx 6 and dy 8 give 10,
                    // which must exceed touchSlop.
                    if (!dragging && needSwipe && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        // The card follows the total offset from the down point.
                        moveTo(dx, dy);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    touching = false;
                    float dx = event.getRawX() - downRawX;
                    // A release that never passed the slop counts as a tap.
                    if (!dragging) {
                        if (itemClickListener != null) {
                            itemClickListener.onCardTouch(event, card, data);
                        }
                        return true;
                    }
                    dragging = false;
                    // Only the horizontal distance decides: a card 800 wide goes when the finger
                    // ends more than 200 from the down point to either side.
                    if (Math.abs(dx) > card.getWidth() / 4f) {
                        boolean right = dx > 0;
                        if (flingListener != null) {
                            flingListener.onCardSwipeStart(data);
                        }
                        // A blocked direction puts the card back, after onCardSwipeStart has
                        // already been called.
                        if (right ? noSwipeOutRight : noSwipeOutLeft) {
                            putBack();
                        } else {
                            flingOut(right, FLING_DURATION);
                        }
                    } else {
                        putBack();
                    }
                    return true;
                }
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    dragging = false;
                    // A cancelled gesture always puts the card back, reporting only the scroll
                    // reset.
                    putBack();
                    return true;
                default:
                    return true;
            }
        }

        private void moveTo(float dx, float dy) {
            card.setTranslationX(dx);
            card.setTranslationY(dy);
            // At least 1, so a card that is not laid out yet can't cause a division by zero.
            float width = Math.max(1, card.getWidth());
            // The offset is measured in half-widths and clamped to -1..1: width 800 and dx 200
            // give 0.5 and 7.5 degrees of tilt, while dx -600 gives -1 and -15 degrees.
            float scrollX = Math.max(-1f, Math.min(1f, dx / (width / 2f)));
            card.setRotation(MAX_ROTATION * scrollX);
            if (flingListener != null) {
                flingListener.onCardScroll(Math.abs(scrollX), scrollX, data);
            }
        }

        private void putBack() {
            // setListener(null) clears a listener left on the view's shared animator, so the end
            // of this animation cannot run onExit.
            card.animate().translationX(0).translationY(0).rotation(0).setDuration(200)
                    .setListener(null).start();
            if (flingListener != null) {
                // Rest is reported at the start of the return animation, not at its end.
                flingListener.onCardScroll(0, 0, data);
            }
        }

        /**
         * Sends the card off the screen to one side; the host hears of it when it is gone.
         */
        void flingOut(boolean right, int duration) {
            // A second fling, or one for a card already removed, is ignored.
            if (flinging || card.getParent() != SwipeFlingAdapterView.this) {
                return;
            }
            flinging = true;
            // The container width plus the card width moves a centred card fully off the screen:
            // 1080 and 900 make 1980 pixels.
            float distance = getWidth() + card.getWidth();
            card.animate().translationX(right ? distance : -distance)
                    .rotation(right ? MAX_ROTATION : -MAX_ROTATION)
                    .setDuration(Math.max(0, duration))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener is removed so that later animations of this view don't
                            // call onExit again.
                            card.animate().setListener(null);
                            onExit(right);
                        }
                    }).start();
        }

        private void onExit(boolean right) {
            flinging = false;
            // A card whose stack was reset while it flew out still reports its swipe, but leaves
            // the new stack and the host's list alone.
            boolean current = topCardListener == this;
            // Rest and releaseVideo are reported before the card is removed.
            if (flingListener != null) {
                flingListener.onCardScroll(0, 0, data);
                flingListener.releaseVideo(card);
            }
            if (current) {
                // removeViewInLayout requests no layout itself; the requestLayout at the end does.
                removeViewInLayout(card);
                topView = null;
                topCardListener = null;
                // Forces a rebuild even if the host's adapter reports no change.
                dataChanged = true;
            }
            if (flingListener != null) {
                if (current) {
                    // The host removes the item here, and this card's data is still passed to the
                    // swipe callback afterwards.
                    flingListener.onAdapterEmpty();
                }
                if (right) {
                    flingListener.onCardSwipedRight(data);
                } else {
                    flingListener.onCardSwipedLeft(data);
                }
            }
            // This runs outside a layout pass, so the request goes through and the stack is
            // rebuilt.
            requestLayout();
        }
    }
}
