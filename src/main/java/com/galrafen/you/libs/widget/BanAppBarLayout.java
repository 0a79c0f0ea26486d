/*
 * AppBarLayout whose scrolling can be switched on and off at runtime by rewriting the scroll flags
 * of its first child.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

public class BanAppBarLayout extends AppBarLayout {

    /**
     * Only records the last value passed to setCanScroll; flags from XML stay in force until that
     * is first called.
     */
    private boolean canScroll = true;

    public BanAppBarLayout(Context context) {
        this(context, null);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
        // Needs at least one child already added, so call after inflation; with no child,
        // getChildAt(0) returns null and the next call throws.
        View appBarChild = getChildAt(0);
        AppBarLayout.LayoutParams appBarLp = (AppBarLayout.LayoutParams) appBarChild.getLayoutParams();
        if (this.canScroll) {
            // The params are reassigned in both branches so that the new flags cause a relayout.
            appBarLp.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            appBarChild.setLayoutParams(appBarLp);
        } else {
            // With no scroll flags the child no longer moves with scrolling content, so the bar
            // stays where it is.
            appBarLp.setScrollFlags(0);
            appBarChild.setLayoutParams(appBarLp);
        }
    }

    public BanAppBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BanAppBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
