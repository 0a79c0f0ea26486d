/*
 * Clips an image view to an oval and can draw a ring around it. init installs an oval outline with
 * clip-to-outline, so the platform does the clipping. drawCustom returns false, so the normal draw
 * path runs, and draw then adds the stroke on top. isSquare returning true makes the host measure
 * itself at 1:1.
 */
package com.galrafen.you.libs.widget.image;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

public class CircleImpl implements ImageViewImpl {

    private Paint strokePaint;

    private final ViewOutlineProvider outlineProvider= new ViewOutlineProvider() {
        @Override
        public void getOutline(View view, Outline outline) {
            // Before the first measure both sizes are zero, so the outline is left unset.
            if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                outline.setOval(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
        }
    };

    @Override
    public boolean isSquare() {
        return true;
    }

    @Override
    public void init(final ImageViewDelegate delegate, float radius, float[] radii, Paint strokePaint) {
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
        // Insetting by half the stroke width keeps the whole stroke inside the bounds: a 100×100
        // clip with a 4px stroke gives an oval from 2 to 98.
        float halfStrokeWidth = strokePaint.getStrokeWidth()/2;
        rectF.inset(halfStrokeWidth, halfStrokeWidth);
        canvas.drawOval(rectF, strokePaint);
    }
}
