/*
 * A NestedScrollView that hands every touch event to a ScaleHelper, so a chosen view stretches
 * when the content is pulled down at its top. It counts as at the top when it cannot scroll by -1
 * vertically, and resets by scrolling to the origin.
 */
package com.galrafen.you.libs.widget.scale;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class NestedScaleScrollView extends NestedScrollView implements IScaleView {

    private final ScaleHelper zoomHelper = new ScaleHelper(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The helper only watches the event and cannot consume it, so normal scrolling still goes
        // through super.
        zoomHelper.handleTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    public NestedScaleScrollView(@NonNull Context context) {
        this(context, null);
    }

    public NestedScaleScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScrollUp() {
        return canScrollVertically(-1);
    }

    @Override
    public void reset() {
        scrollTo(0, 0);
    }



    public void setZoomView(View zoomView){
        zoomHelper.setZoomView(zoomView);
    }
}
