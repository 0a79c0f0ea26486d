/*
 * A horizontal gallery list whose item nearest the centre is shown at full size and full opacity
 * while its neighbours shrink and fade. setAdapter installs a fresh GalleryLayoutManager and
 * LinearSnapHelper before the adapter. drawChild then scales and fades each child on every draw
 * from how far it sits from the centred position. getCurrent asks the same snap helper which child
 * is snapped.
 */
package com.galrafen.you.libs.widget.list.gallery;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryRecyclerView extends RecyclerView {
    /**
     * Scale reached by a child one full item width away from the centre.
     */
    private final float minScale;
    /**
     * How strongly alpha falls with distance; larger values fade neighbours faster.
     */
    private final float alphaFalloff;
    private GalleryLayoutManager layoutManager;

    private androidx.recyclerview.widget.LinearSnapHelper snapHelper;

    public GalleryRecyclerView(Context context) {
        this(context, null);
    }

    public GalleryRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minScale = 0.86f;
        alphaFalloff = 0.4f;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // w and h are the child's padded content size; w is used both for the centred position and
        // for the pivot.
        int w = child.getWidth() - child.getPaddingLeft() - child.getPaddingRight();
        int h = child.getHeight() - child.getPaddingTop() - child.getPaddingBottom();

        final int recyclerViewCenterX = getWidth();
        // If the list is not wider than the child there is no room to centre it, so it is drawn
        // without changes.
        if (recyclerViewCenterX <= child.getWidth()) {
            return super.drawChild(canvas, child, drawingTime);
        }

        // Left edge a child of width w has when centred: a 1080 px list with 600 px children gives
        // 240.
        final int materialOffset = (recyclerViewCenterX - w) / 2;
        int left = child.getLeft();
        float val1 = Math.abs(left - materialOffset);
        float val2 = alphaFalloff * val1;

        // With that example, a child at left 240 gets alpha 1, and one at left -360 or 840 is 600
        // px away, so 0.4 * 600 / 240 = 1 and alpha drops to 0.
        float alpha = 1 - (val2 / materialOffset);
        float scaleFalloffXSLeft = 2 * (1 - minScale) * (left + w);
        float scaleFalloffXSRight = 2 * (1 - minScale) * (recyclerViewCenterX - left);
        // Still with 1080 and 600, left 240 gives 0.28 * 840 / 1680 + 0.86 = 1.0, while left -360
        // or 840 gives 0.28 * 240 / 1680 + 0.86 = 0.9.
        float scale = (left <= materialOffset ? scaleFalloffXSLeft : scaleFalloffXSRight) / (recyclerViewCenterX + w) + minScale;

        child.setPivotX(w / 2);
        child.setPivotY(h / 2);
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setAlpha(alpha);
        return super.drawChild(canvas, child, drawingTime);
    }

    /**
     * Returns the adapter position of the snapped child, or -1 before setAdapter has run or when
     * no child is snapped.
     */
    public int getCurrent() {
        if (snapHelper != null && layoutManager != null) {
            View v = snapHelper.findSnapView(layoutManager);
            if (v != null)
                return layoutManager.getPosition(v);
        }
        return -1;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The layout manager is replaced on every call, so one set from outside is overwritten
        // here.
        layoutManager = new GalleryLayoutManager(getContext());
        setLayoutManager(layoutManager);
        // A snap helper throws if the RecyclerView already has a fling listener, so the old helper
        // must be detached before the new one is attached.
        if (snapHelper != null) snapHelper.attachToRecyclerView(null);
        snapHelper = new androidx.recyclerview.widget.LinearSnapHelper();
        snapHelper.attachToRecyclerView(this);
        super.setAdapter(adapter);
    }
}
