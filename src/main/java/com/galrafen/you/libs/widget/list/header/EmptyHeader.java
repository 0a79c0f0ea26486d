/*
 * A refresh header for SmartRefreshLayout that does nothing by itself. It is a FrameLayout that
 * returns itself as the header view, moves with the content (Translate), refuses horizontal drag
 * and auto-open, and asks for no delay on finish. Every other callback is an empty hook. It is
 * package-private, with only the three-argument constructor, so subclasses in this package such as
 * YNHeader must chain to that constructor.
 */
package com.galrafen.you.libs.widget.list.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

class EmptyHeader extends FrameLayout implements RefreshHeader {

    public EmptyHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // With false, the layout does not send horizontal drag gestures here.
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // Returning false reports that this header does not open itself automatically.
        return false;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // The value is the delay the layout waits after refresh finishes; 0 means no wait.
        return 0;
    }

    @Override
    public void onInitialized(RefreshKernel refreshKernel, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public View getView() {
        // The layout adds this returned view to its hierarchy, so any child views added to this
        // frame are shown as the header.
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header together with the pulled content instead of resizing it.
        return SpinnerStyle.Translate;
    }
}
