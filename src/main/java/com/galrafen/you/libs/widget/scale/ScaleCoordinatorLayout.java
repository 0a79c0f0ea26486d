/*
 * A CoordinatorLayout that drives a ScaleHelper from its touch events, like the scroll view
 * variant. Whether it is at the top comes from the first AppBarLayout child's offset, which is
 * tracked after inflation, instead of from its own scroll position.
 */
package com.galrafen.you.libs.widget.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class ScaleCoordinatorLayout extends CoordinatorLayout implements IScaleView {

    /**
     * Starts true, so stretching works before any offset callback arrives; with no AppBarLayout
     * child it never changes.
     */
    private boolean atTop = true;

    private final ScaleHelper zoomHelper = new ScaleHelper(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        zoomHelper.handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public ScaleCoordinatorLayout(@NonNull Context context) {
        this(context, null);
    }

    public ScaleCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first AppBarLayout child is watched; the loop stops after it.
        for (int a = 0; a < getChildCount(); a++) {
            if (getChildAt(a) instanceof AppBarLayout) {
                ((AppBarLayout) getChildAt(a)).addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
                    onOffsetChanged(appBarLayout,verticalOffset);
                });
                break;
            }
        }

    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Offset 0 means the app bar is fully expanded; any collapse gives a negative offset and
        // turns stretching off.
        atTop = verticalOffset == 0;
    }

    @Override
    public boolean canScrollUp() {
        return !atTop;
    }

    @Override
    public void reset() {
        scrollTo(0, 0);
    }

    public void setZoomView(View zoomView){
        zoomHelper.setZoomView(zoomView);
    }
}
