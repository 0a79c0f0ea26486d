/*
 * Limits how far the app bar can be offset. On each layout, onLayoutChild computes an upper bound
 * from the app bar's total scroll range, the coordinator's measured height and the measured height
 * of the view with id rl_content. setTopAndBottomOffset then clamps every offset against that
 * bound. The other overrides only pass through to the base behavior.
 */
package com.norrero.moon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.crush.magicmatch.R;
import com.google.android.material.appbar.AppBarLayout;
import com.galrafen.you.libs.widget.rclayout.RCRelativeLayout;

/**
 *  AppBar的Behavior，主要用于内容不足一屏时限制CollapsingToolbarLayout展开时数据被截断导致的不可见
 */
public class MyAppBarBehavior extends AppBarLayout.Behavior {

    /**
     * Always 0 here, so it adds nothing to the limit until it is changed.
     */
    private final int fixedOffset = 0;//固定偏移量
    /**
     * Starts at 0, so until the first layout computes a limit, every offset is forced to 0.
     */
    private int scrollLimit=0;//允许滚动的距离
    private RCRelativeLayout contentLayout;//内容布局

    public MyAppBarBehavior() {
    }

    public MyAppBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return super.onStartNestedScroll(coordinatorLayout, abl, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, AppBarLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, MotionEvent ev) {
        return super.onInterceptTouchEvent(coordinatorLayout, appBarLayout, ev);
    }

    @Override
    public boolean setTopAndBottomOffset(int newOffset) {
        // Any offset whose magnitude reaches the limit becomes -scrollLimit; with a limit of 300,
        // -450 becomes -300 and -100 is kept, and a positive 400 also becomes -300.
        if (scrollLimit<=Math.abs(newOffset)){
            newOffset=-scrollLimit;
        }
        return super.setTopAndBottomOffset(newOffset);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // The limit is recomputed before the base layout so the clamp in setTopAndBottomOffset uses this pass's
        // measured heights.
        updateScrollRange(parent,abl);
        return super.onLayoutChild(parent, abl, layoutDirection);
    }

    /**
     * Example: total scroll range 600, coordinator height 1800, content height 1500 gives
     * 600-1800+0+1500=300; with content height 1000 the sum is -200 and is raised to 0.
     */
    private void updateScrollRange(CoordinatorLayout coordinatorLayout,AppBarLayout appBarLayout){
        //可滚动距离 = 总滚动范围 - 父布局高度 + 固定偏移量 + 内容布局高度，最小为0
        contentLayout = appBarLayout.findViewById(R.id.rl_content);
        int coordinatorHeight = coordinatorLayout.getMeasuredHeight();
        scrollLimit=appBarLayout.getTotalScrollRange()-coordinatorHeight+fixedOffset+contentLayout.getMeasuredHeight();
        scrollLimit=scrollLimit<0?0:scrollLimit;
    }
}
