/*
 * Stand-in for uCrop's crop overlay view, which no registry here serves: it marks the crop area,
 * the view's bounds inside its padding, with a white frame and dims everything outside it.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

    private static final int DIMMED_COLOR = 0x8C000000;

    private final RectF cropRect = new RectF();
    private final Path outside = new Path();
    private final Paint dimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimmedPaint.setColor(DIMMED_COLOR);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        cropRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        drawDimmedLayer(canvas);
        drawCropGrid(canvas);
    }

    /** Dims everything outside the crop area. */
    protected void drawDimmedLayer(Canvas canvas) {
        outside.reset();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(outside, dimmedPaint);
    }

    /** Frames the crop area. */
    protected void drawCropGrid(Canvas canvas) {
        // Unlike uCrop, whose drawCropGrid also draws the grid lines inside the crop area, this
        // stub draws only the frame around it.
        canvas.drawRect(cropRect, framePaint);
    }
}
