/*
 * A CardView holding a horizontal RecyclerView of banner pages (image, title, subtitle) that snaps
 * one page at a time, with an optional row of dots along the bottom. setDataAt hands items to an
 * inner adapter, scrolls to a start page and restarts auto-play. The scroll listener updates
 * currentPosition and the dots each time snapping settles. With autoPlay, the adapter reports
 * Integer.MAX_VALUE pages and wraps positions with modulo, so moving forward never reaches an end.
 * A handler runnable advances one page after 4 seconds; it is removed on detach, on touch down and
 * on new data, and posted again after each settle, touch release or attach.
 */
package com.galrafen.you.libs.widget.list;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;


import app.utils.ImageLoader2;

import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;
import com.galrafen.you.libs.widget.list.nested.NestedFrameLayout;

import java.util.List;

public class CarouselRecyclerView extends CardView {

    private final RecyclerView recyclerView;
    private final PagerSnapHelper snapHelper;

    /**
     * Null means no data; restartAutoScroll, stopAutoScroll and the adapter all check for it.
     */
    private List<? extends ICarousel> items = null;
    private Callback callback;
    /**
     * Adapter position of the snapped page. Under auto-play it can exceed items.size(), so the
     * dots use currentPosition % items.size().
     */
    private int currentPosition = -1;
    /**
     * Created only when both dot resources are set; otherwise it stays null and the dot code does
     * nothing.
     */
    private LinearLayout indicatorContainer;
    /**
     * In pixels, used as both the side length of each dot and its left and right margin.
     */
    private int dotMargin = 16;

    private boolean autoPlay = false;
    private final long autoScrollDelay = 800;
    private Runnable autoScrollRunnable = null;
    private boolean pauseOnTouch = true;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * 0 means unset; setItemSelected then paints a plain black or white background instead.
     */
    private int selectedDotRes = 0;
    private int unselectedDotRes = 0;

    public CarouselRecyclerView(Context context) {
        this(context, null);
    }

    /**
     * Each dot is a square dotMargin pixels wide with dotMargin on each side. With the default 16,
     * neighbouring dots start 48 px apart.
     */
    private View getDotView() {
        View view = new View(getContext());
        view.setBackgroundResource(unselectedDotRes);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotMargin, dotMargin);
        params.leftMargin = params.rightMargin = dotMargin;
        view.setLayoutParams(params);
        return view;
    }

    /**
     * tag is a dot index already reduced modulo the item count. Every other dot is reset to the
     * unselected look.
     */
    private void setItemSelected(int tag) {
        if (indicatorContainer == null) {
            return;
        }
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            if (i == tag) {
                if (selectedDotRes == 0) {
                    indicatorContainer.getChildAt(i).setBackgroundColor(Color.BLACK);
                } else {
                    indicatorContainer.getChildAt(i).setBackgroundResource(selectedDotRes);
                }
            } else {
                if (unselectedDotRes == 0) {
                    indicatorContainer.getChildAt(i).setBackgroundColor(Color.WHITE);
                } else {
                    indicatorContainer.getChildAt(i).setBackgroundResource(unselectedDotRes);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A handler exists only once the view is attached, so this arms auto-play for data that
        // was set before attachment.
        restartAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    /**
     * Does nothing without data. When auto-play is off or there is a single item, it cancels the
     * timer and drops the runnable.
     */
    public void restartAutoScroll() {
        if (items == null) {
            return;
        }
        if (autoPlay == false || items == null || items.size() == 1) {
            stopAutoScroll();
            autoScrollRunnable = null;
            return;
        }
        if (autoScrollRunnable == null) {
            autoScrollRunnable = () -> scrollToNext();
        }
        // Removing before posting keeps at most one pending advance.
        stopAutoScroll();
        if (getHandler() != null) {
            getHandler().postDelayed(autoScrollRunnable, 4000);
        }
    }

    /**
     * position is an adapter position, used as is for scrolling and reduced modulo the size for
     * the dots. The dots are rebuilt from scratch. A null or empty list clears items and refreshes
     * the adapter to 0 pages, then returns without restarting auto-play.
     */
    public void setDataAt(List<? extends ICarousel> items, int position) {
        stopAutoScroll();
        currentPosition = position;
        if (indicatorContainer != null) {
            indicatorContainer.removeAllViews();
            if (items == null || items.size() <= 0) {
                indicatorContainer.setVisibility(GONE);
                this.items = null;
                if (recyclerView.getAdapter() != null) {
                    currentPosition = -1;
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                return;
            } else {
                if (items.size() > 1) {
                    indicatorContainer.setVisibility(VISIBLE);
                    for (int i = 0; i < items.size(); i++) {
                        indicatorContainer.addView(getDotView());
                    }
                } else {
                    indicatorContainer.setVisibility(GONE);
                }
            }
        }
        // The same empty-data path, for when no dot container exists.
        if (items == null || items.size() <= 0) {
            this.items = null;
            if (recyclerView.getAdapter() != null) {
                currentPosition = -1;
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            return;
        }
        // The adapter is created lazily, on the first non-empty data.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new CarouselAdapter());
        }

        // items is assigned before notifying, so getItemCount sees the new list.
        this.items = items;
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(currentPosition);
        // The list was created INVISIBLE. It and the dots are shown 600 ms later, once the scroll
        // to the start page has had time to run.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.setVisibility(VISIBLE);
                    if (indicatorContainer != null) {
                        indicatorContainer.setVisibility(VISIBLE);
                    }
                }
            }
        }, 600);
        // Example: 3 items and position 7 light dot 1.
        setItemSelected(currentPosition % items.size());
        restartAutoScroll();
    }

    /**
     * Only removes the pending runnable; does nothing while there is no data or no handler.
     */
    public void stopAutoScroll() {
        if (items == null) {
            return;
        }
        if (autoScrollRunnable != null && getHandler() != null) {
            getHandler().removeCallbacks(autoScrollRunnable);
        }
    }

    /**
     * bottomGravity receives the indicatorBackground resource id, and selectedColor receives the
     * indicatorHeight size in pixels; both are used further down for the dot container.
     */
    public CarouselRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean nestedScroll = false;
        int bottomGravity = 0;
        int selectedColor = 0;
        int unselectedColor = 0;
        TypedArray a = null;

        if (attrs != null) {
            try {
                a = context.obtainStyledAttributes(attrs, R.styleable.CarouselRecyclerView);
                autoPlay = a.getBoolean(R.styleable.CarouselRecyclerView_autoPlay, false);
                nestedScroll = a.getBoolean(R.styleable.CarouselRecyclerView_nestedScroll, false);
                bottomGravity = a.getResourceId(R.styleable.CarouselRecyclerView_indicatorBackground, 0);
                selectedColor = a.getDimensionPixelOffset(R.styleable.CarouselRecyclerView_indicatorHeight, 0);
                dotMargin = a.getDimensionPixelOffset(R.styleable.CarouselRecyclerView_dotSize, 16);
                selectedDotRes = a.getResourceId(R.styleable.CarouselRecyclerView_selectedDot, selectedDotRes);
                unselectedDotRes = a.getResourceId(R.styleable.CarouselRecyclerView_unselectedDot, unselectedDotRes);
                // Read from the scrollable attribute. True allows swiping and pauses auto-play
                // while touched; false wraps the list in NoScrollableHost.
                pauseOnTouch = a.getBoolean(R.styleable.CarouselRecyclerView_scrollable, true);
            } catch (Exception e) {
                selectedColor = 0;
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.addOnScrollListener(new ViewPagerScrollListener());
        recyclerView.setItemViewCacheSize(3);

        this.snapHelper = new PagerSnapHelper();
        // Makes every drag or fling settle on exactly one page, which the scroll listener reads
        // back through findSnapView.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Hidden until the delayed runnable in setDataAt shows it.
        recyclerView.setVisibility(INVISIBLE);
        if (pauseOnTouch == true) {
            recyclerView.setOnTouchListener(new ViewPagerTouchListener());
            // With nestedScroll, the list goes inside a NestedFrameLayout instead of straight into
            // the card.
            if (nestedScroll) {
                NestedFrameLayout nestedFrameLayout = new NestedFrameLayout(context);
                nestedFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                nestedFrameLayout.addView(recyclerView);
                addView(nestedFrameLayout);
            } else {
                addView(recyclerView);
            }
        } else {
            //禁止滑动
            NoScrollableHost noScrollableHost = new NoScrollableHost(context);
            // NoScrollableHost intercepts every touch, so the list never receives a swipe;
            // auto-play still scrolls it in code.
            noScrollableHost.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            noScrollableHost.addView(recyclerView);
            addView(noScrollableHost);
        }

        if (selectedDotRes != 0 && unselectedDotRes != 0) {
            indicatorContainer = new LinearLayout(context);
            indicatorContainer.setBackgroundResource(bottomGravity);
            indicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
            indicatorContainer.setGravity(Gravity.CENTER);
            // A height of 0 means the container wraps its content.
            if (selectedColor == 0) {
                selectedColor = LayoutParams.WRAP_CONTENT;
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, selectedColor);
            layoutParams.gravity = Gravity.BOTTOM;
            indicatorContainer.setLayoutParams(layoutParams);
            indicatorContainer.setVisibility(GONE);
            addView(indicatorContainer);
        }
        if (indicatorContainer != null) {
            // Kept hidden here; setDataAt decides visibility from the item count.
            indicatorContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves one page forward. When that scroll settles, the listener updates currentPosition and
     * posts the timer again, which forms the auto-play loop.
     */
    private void scrollToNext() {
        recyclerView.smoothScrollToPosition(currentPosition + 1);
    }

    private class ProxyLinearLayoutManager extends LinearLayoutManager {

        protected ProxyLinearLayoutManager() {
            super(null);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller reyclerViewScroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                protected int calculateTimeForScrolling(int dx) {
                    return 531;
                }
            };
            reyclerViewScroller.setTargetPosition(position);
            startSmoothScroll(reyclerViewScroller);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setData(List<? extends ICarousel> localItems) {
        setDataAt(localItems, 0);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public interface Callback<T extends ICarousel> {
        void onItemClick(T item);
    }

    private class CarouselAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        private LayoutInflater inflater;

        public CarouselAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        /**
         * Example: 3 items give 3 pages without autoPlay and Integer.MAX_VALUE with it; a single
         * item always gives 1.
         */
        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            } else {
                if (autoPlay == false) {
                    return items.size();
                } else {
                    if (items.size() == 1) {
                        return 1;
                    } else {
                        return Integer.MAX_VALUE;
                    }
                }
            }
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            ImageView ivBanner = holder.getImageView(R.id.iv_banner);
            TextView tvTitle = holder.getTextView(R.id.tv_title);
            TextView tvSubTitle = holder.getTextView(R.id.tv_subtitle);

            // Wraps the adapter position onto the list; position 10 with 3 items shows item 1.
            int normalPosition = (position % items.size());
            ICarousel item = items.get(normalPosition);
            tvTitle.setText(item.getTitle());
            tvSubTitle.setText(item.getSubtitle());
            // If the first load throws, the three-argument overload with false is tried. A second
            // failure is swallowed, and the recycled view keeps whatever image it showed before.
            try {
                ImageLoader2.loadImage(ivBanner, item.getImageUrl());
            } catch (Exception e1) {
                try {
                    ImageLoader2.loadImage(ivBanner, item.getImageUrl(), false);
                } catch (Exception e2) {
                }
            }
            // The click listener is attached only if a callback is already set at bind time.
            if (callback != null) {
                holder.setItemClickListener(false, v -> onItemClicked(item, v));
            }
        }

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View convertView = inflater.inflate(R.layout.item_carousel, null);
            return new BaseViewHolder(convertView);
        }

        private void onItemClicked(ICarousel item, View v) {
            callback.onItemClick(item);
        }
    }


    private class ViewPagerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }
            if (null != snapHelper) {
                int finalSelectedItem;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                View snapView = snapHelper.findSnapView(layoutManager);
                if (snapView == null) {
                    finalSelectedItem = -1;
                } else {
                    finalSelectedItem = layoutManager.getPosition(snapView);
                }
                // Updating only on a real change avoids re-arming the timer when the list settles
                // back on the same page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && currentPosition != finalSelectedItem) {
                    currentPosition = finalSelectedItem;
                    setItemSelected(currentPosition % items.size());
                    restartAutoScroll();
                }
            }
        }
    }

    /**
     * Returns false, so the RecyclerView still handles the gesture. Touch down pauses auto-play,
     * and release or cancel arms it again.
     */
    private class ViewPagerTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                stopAutoScroll();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL ||
                    motionEvent.getAction() == MotionEvent.ACTION_UP) {
                restartAutoScroll();
            }
            return false;
        }
    }

    public interface ICarousel {
        String getSubtitle();

        String getTitle();

        String getImageUrl();
    }

    public static class CarouselLocalItem implements ICarousel {

        private final String imageUrl;
        private final String title;
        private final String subtitle;

        public CarouselLocalItem(String imageUrl, String title, String subtitle) {
            this.imageUrl = imageUrl;
            this.title = title;
            this.subtitle = subtitle;
        }

        @Override
        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getImageUrl() {
            // Concatenating with an empty string turns a null URL into the text "null".
            return imageUrl + "";
        }

    }

}
