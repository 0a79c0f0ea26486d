/*
 * Turns vertical pulls on a container into a temporary height increase of a zoom view, then
 * springs it back on release. The container calls handleTouch for each event and answers
 * canScrollUp so that stretching starts only at the top. A move scales the view through scaleBy,
 * and release runs a ValueAnimator that shrinks it back through the same method. When the height
 * is back at its measured original, the container is reset.
 */
package com.galrafen.you.libs.widget.scale;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class ScaleHelper {
    private final IScaleView scrollView;
    // 是否正在拖动
    private boolean dragging;
    // 是否正向上拉
    private boolean pullingUp;
    // 按下位置
    private float downX, downY;

    // 阻尼系数
    private final float dragRatio = 0.3F;

    // 回弹系数
    private final float returnRatio = 0.3F;

    // 最大放大高度
    private int maxHeight = -1;
    // 按比例放大
    private boolean keepAspect = true;

    private View zoomView;

    private int originalWidth;
    private int originalHeight;

    public ScaleHelper(IScaleView scrollView){
        this.scrollView = scrollView;
    }

    /**
     * Each frame gives the extra height still left, falling toward 0.
     */
    private void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        scaleBy(value);
    }

    private void animateBack() {
        int zoomHeight = zoomView.getMeasuredHeight();
        // Duration grows with the stretch: 200 px extra gives 200 × 0.3 = 60 ms; with no stretch
        // the duration is 0.
        float distance = zoomHeight - originalHeight;
        ValueAnimator returnAnim = ValueAnimator.ofFloat(distance, 0).setDuration((long) (distance * returnRatio));
        returnAnim.addUpdateListener(this::onAnimationUpdate);
        returnAnim.start();
    }


    private void scaleBy(float scaleValue) {
        // Nothing can be scaled until a real original height has been measured.
        if (originalHeight <= 0) return;

        int height = (int) (originalHeight + scaleValue);
        // maxHeight of -1 means no limit; above a positive limit the frame is skipped and the last
        // height stays.
        if (maxHeight > 0 && height > maxHeight) return;

        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        if (params.height != height) {
            params.height = height;
            if (keepAspect) {
                // Width follows the original ratio: a 400×200 view at height 260 becomes 400/200 ×
                // 260 = 520 wide.
                params.width = (int) (((1F * originalWidth) / originalHeight) * height);
            }
            zoomView.setLayoutParams(params);
            // Back at the original height the container is told to reset, so the pull ends with it
            // at its start.
            if (params.height == originalHeight) {
                scrollView.reset();
            }
        }
    }

    public void handleTouch(MotionEvent ev) {
        if (zoomView == null) return;
        // The size is taken lazily on the first touch, once layout has measured the view, and is
        // kept while it stays positive.
        if (originalHeight <= 0) {
            originalWidth = zoomView.getMeasuredWidth();
            originalHeight = zoomView.getMeasuredHeight();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // 横向滑动不处理
                if (Math.abs(ev.getY() - downY) < Math.abs(ev.getX() - downX)) {
                    return;
                }
                pullingUp = false;
                if (!dragging) {
                    // While not yet dragging, the anchor follows the finger as long as the
                    // container is at its top, so the stretch is measured from where the top was
                    // reached, not from the first touch.
                    if (!scrollView.canScrollUp()) {
                        downX = ev.getX();
                        downY = ev.getY();
                    } else {
                        return;
                    }
                }

                float delta = ev.getY() - downY;
                // Damping: a 100 px pull gives a 30 px stretch.
                int zoomOffset = (int) (dragRatio * delta);
                if (zoomOffset < 0) {
                    // An upward move past the start point is not applied as a stretch.
                    pullingUp = true;
                    return;
                }

                dragging = true;
                scaleBy(zoomOffset);

                break;
            case MotionEvent.ACTION_UP:
                // Springs back after a stretch, and also on any release whose last move was not an
                // upward pull.
                if (!pullingUp || dragging) {
                    dragging = false;
                    animateBack();
                }
                break;
        }
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }
}
