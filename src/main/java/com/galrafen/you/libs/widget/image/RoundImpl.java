/*
 * Clips an image view to a rounded rectangle with one shared radius and can draw a matching
 * border. The radius stored by init feeds two places: the outline provider, which the platform
 * uses for clipping, and draw, which strokes the border after the content.
 */
package com.galrafen.you.libs.widget.image;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

public class RoundImpl implements ImageViewImpl {

    private float radius;
    private Paint strokePaint;

    private final ViewOutlineProvider outlineProvider = new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // Skipped until the view has a measured size.
            if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), radius);
            }
        }
    };

    @Override
    public boolean isSquare() {
        return false;
    }

    @Override
    public void init(final ImageViewDelegate delegate, float radius, float[] radii, Paint strokePaint) {
        this.radius = radius;
        this.strokePaint = strokePaint;
        delegate.getView().setOutlineProvider(outlineProvider);
        delegate.getView().setClipToOutline(true);
    }

    @Override
    public boolean drawCustom(ImageViewDelegate delegate, Canvas canvas) {
        return false;
    }

    @Override
    public void draw(ImageViewDelegate delegate, Canvas canvas) {
        if (strokePaint==null){
            return;
        }
        Rect rect = canvas.getClipBounds();
        RectF rectF = new RectF();
        rectF.set(rect);
        float halfStrokeWidth = strokePaint.getStrokeWidth()/2;
        rectF.inset(halfStrokeWidth, halfStrokeWidth);
        // The stroke's centre line runs half a stroke inside the edge, so its radius shrinks by
        // the same amount. With radius 10 and a 4px stroke, the corners are stroked at radius 8,
        // and their outer edge meets the clipped radius 10.
        float radiusInset = radius - halfStrokeWidth;
        // When the stroke is at least twice the radius, square corners are drawn instead.
        if (radiusInset > 0) {
            canvas.drawRoundRect(rectF, radiusInset, radiusInset, strokePaint);
        } else {
            canvas.drawRect(rectF, strokePaint);
        }
    }
}
