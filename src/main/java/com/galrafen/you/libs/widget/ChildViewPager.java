/*
 * ViewPager meant to sit inside a parent that also handles horizontal swipes. On each down it
 * claims the gesture, and on moves it hands control back to the parent only when a swipe runs past
 * the first or last page.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ChildViewPager extends ViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * X of the last ACTION_DOWN, the reference point for every move of the same gesture.
     */
    private float downX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the stream on down keeps the parent from intercepting before the first
                // move is judged.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 拿到当前viewpager是第几个页面
                int currentItem = getCurrentItem();
                float moveX = event.getX();
                // 当是第一个页面，并且手势是向右滑动（手指从左侧滑向右侧）时，将事件交给父控件处理
                if (currentItem == 0) {
                    // The 50 is in pixels: on page 0, a finger moving from x=100 to x=160 (60 >
                    // 50) releases the gesture to the parent. With a single page only this branch
                    // runs, so only a rightward swipe is handed over.
                    getParent().requestDisallowInterceptTouchEvent(moveX - downX > 50 ? false : true);
                } else if (currentItem == getAdapter().getCount() - 1) {
                    // 当是最后一个页面，并且手势是向左滑动时（手指从右侧滑向左侧），将事件交给父控件处理
                    getParent().requestDisallowInterceptTouchEvent(downX - moveX > 50 ? false : true);
                } else {
                    // 中间页面由viewpager自己处理，不要把事件交给父控件处理
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }
}
