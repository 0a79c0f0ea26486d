/*
 * Crop overlay built on uCrop's OverlayView, giving the grid drawing an override point; the
 * override only delegates, so drawing matches the library view.
 */
package com.galrafen.you.libs.utils.image;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.yalantis.ucrop.view.OverlayView;

public class ImageOverlayView extends OverlayView {
    public ImageOverlayView(Context context) {
        this(context, null);
    }

    public ImageOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so attributes and the default style always reach
     * OverlayView.
     */
    public ImageOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawCropGrid(Canvas canvas) {
        super.drawCropGrid(canvas);
    }
}
