/*
 * Auto-advances a ViewPager2 carousel: after each page selection it waits 3 s, then fake-drags the
 * pager by one full width over 2 s, which selects the next page and schedules the next advance.
 * Touching the pages stops the pending advance and any running drag, and lifting the finger
 * restarts the timer. The pager is held only weakly; once it is gone, every method returns early.
 * With one page or fewer, nothing is scheduled.
 */
package com.galrafen.you.libs.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

public class CarouselViewPager2Helper {

    private WeakReference<ViewPager2> viewPagerRef = null;
    private ValueAnimator scrollAnimator;
    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL; while set, startAutoPlay only clears pending
     * work and schedules nothing.
     */
    private boolean userTouching = false;
    /**
     * The animator's value from the previous frame, so each frame drags by the difference instead
     * of by the running total.
     */
    private int lastOffset;
    private int pageCount;

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            startAutoPlay();
        }
    };

    /**
     * Binds the helper to a pager of pageCount pages: each page selection schedules the next
     * advance, and the pager's touches pause it.
     */
    public CarouselViewPager2Helper(ViewPager2 viewPager, int pageCount) {
        this.viewPagerRef = new WeakReference<>(viewPager);
        this.pageCount = pageCount;
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        ViewPagerTouchListener touchListener = new ViewPagerTouchListener();
        touchListener.helper = this;
        // The pages' RecyclerView, the pager's only child, receives the touches.
        viewPager.getChildAt(0).setOnTouchListener(touchListener);
    }

    /**
     * Turns the animator's running total into per-frame steps, e.g. values 0, 120, 300 give drags
     * of -120 and -180; the negative sign moves the content left, toward the next page.
     */
    private void scrollByAnimatedValue(ValueAnimator animator) {
        int offset = (int) animator.getAnimatedValue();
        int delta = offset - lastOffset;
        lastOffset = offset;

        if (viewPagerRef != null && viewPagerRef.get() != null) {
            viewPagerRef.get().fakeDragBy(-delta);
        }
    }

    private void startScrollAnimation() {
        if (viewPagerRef == null || viewPagerRef.get() == null) {
            return;
        }
        if (scrollAnimator == null) {
            // The drag distance is the pager width read on first use; the same animator is reused
            // afterwards.
            scrollAnimator = ValueAnimator.ofInt(0, viewPagerRef.get().getWidth());
            scrollAnimator.addUpdateListener(this::scrollByAnimatedValue);
            scrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs on normal completion and also after cancel, so stopAutoPlay always ends
                    // a fake drag it interrupts.
                    if (viewPagerRef != null && viewPagerRef.get() != null) {
                        viewPagerRef.get().endFakeDrag();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // A fake drag must be begun before fakeDragBy is accepted, so this runs before
                    // the first update.
                    if (viewPagerRef != null && viewPagerRef.get() != null) {
                        viewPagerRef.get().beginFakeDrag();
                    }
                }
            });

            scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scrollAnimator.setDuration(2000);
        }
        // Reset so the first frame of a restarted run drags from zero rather than from the
        // previous run's final width.
        lastOffset = 0;
        scrollAnimator.start();
    }

    //-------------------------------滚动相关------------------
    public void startAutoPlay() {
        if (pageCount <= 1) {
            return;
        }
        if (viewPagerRef == null || viewPagerRef.get() == null) {
            return;
        }
        // Clears any pending advance first, so repeated page selections never stack several
        // delayed runnables.
        stopAutoPlay();

        if (userTouching) {
            return;
        }
        // The 3000 ms delay is the pause shown on each page before it moves on.
        viewPagerRef.get().postDelayed(scrollRunnable, 3000);
    }

    public void stopAutoPlay() {
        if (pageCount <= 1) {
            return;
        }
        if (viewPagerRef == null || viewPagerRef.get() == null) {
            return;
        }
        // Removes the delayed advance and cancels a running drag; cancel also triggers endFakeDrag
        // through the end listener.
        viewPagerRef.get().removeCallbacks(scrollRunnable);

        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
    }

    private void onScrollTick() {
        startScrollAnimation();
    }


    private final Runnable scrollRunnable = () -> onScrollTick();


    private class ViewPagerTouchListener implements View.OnTouchListener {

        CarouselViewPager2Helper helper;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 用户开始触摸，停止轮播
                helper.userTouching = true;

                helper.stopAutoPlay();
            } else if ((event.getAction() == MotionEvent.ACTION_CANCEL) ||
                    (event.getAction() == MotionEvent.ACTION_UP)) {
                //用户释放触摸，重新开启轮播
                helper.userTouching = false;
                helper.startAutoPlay();
            }
            // Returning false lets the pager still handle the touch, so the user can swipe pages
            // manually.
            return false;
        }
    }
}
