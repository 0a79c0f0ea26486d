/*
 * Rounds each corner of an image view by its own radius. It draws the view into an offscreen
 * bitmap, erases the wedge outside each rounded corner, then copies the bitmap to the screen.
 * drawCustom does this in place of the view's own draw and calls drawCorner once per radius. draw
 * strokes a matching per-corner border after the content. radii must be non-null, since
 * drawCustom, drawCorner and draw all read it.
 */
package com.galrafen.you.libs.widget.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

public class RoundImpl2 implements ImageViewImpl {

    private float[] radii;
    private Paint strokePaint;

    private Paint clearPaint;
    private Paint maskPaint;

    @Override
    public boolean isSquare() {
        return false;
    }

    @Override
    public void init(final ImageViewDelegate delegate, float radius, float[] radii, Paint strokePaint) {
        this.radii = radii;
        this.strokePaint = strokePaint;
        clearPaint = new Paint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setAntiAlias(true);
        // DST_OUT removes destination pixels wherever this opaque paint draws, so only its alpha
        // matters and the covered area becomes fully transparent.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(null);
    }

    @Override
    public boolean drawCustom(@NonNull ImageViewDelegate delegate, @NonNull Canvas canvas) {
        View view = delegate.getView();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        // With no size yet no bitmap can be made, so false sends the host back to its normal draw.
        if (viewWidth > 0 && viewHeight > 0) {
            Rect rect = canvas.getClipBounds();
            RectF rectF = new RectF();
            rectF.set(rect);
            // A new full-size bitmap is created and recycled on each draw.
            Bitmap maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);

            // The view's unmodified drawing, content included, goes into the bitmap first so that
            // the corners can then be erased from it.
            delegate.drawSuper(maskCanvas);
            for (int i = 0; i < radii.length; i++) {
                drawCorner(maskCanvas, viewWidth, viewHeight, i);
            }
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
            if (maskBitmap != null && !maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
            return true;
        }
        return false;
    }

    private void drawCorner(Canvas canvas, int width, int height, @Corner int corner) {
        float radius = radii[corner];
        if (radius <= 0) {
            return;
        }
        // Each path starts at the corner point, runs along one edge for the radius, follows the
        // quarter arc to the other edge and closes. This encloses only the wedge outside the
        // curve. For TOP_LEFT with radius 10 it goes from (0,0) to (10,0), arcs from -90° to 180°
        // on the circle in (0,0,20,20) to reach (0,10), then closes.
        Path path = new Path();
        if (corner == Corner.TOP_LEFT) {
            path.moveTo(0, 0);
            path.lineTo(radius, 0);
            path.arcTo(new RectF(0, 0, radius * 2, radius * 2), -90, -90);
        } else if (corner == Corner.TOP_RIGHT) {
            path.moveTo(width, 0);
            path.lineTo(width, radius);
            path.arcTo(new RectF(width - radius * 2, 0, width, radius * 2), 0, -90);
        } else if (corner == Corner.BOTTOM_RIGHT) {
            path.moveTo(width, height);
            path.lineTo(width - radius, height);
            path.arcTo(new RectF(width - radius * 2, height - radius * 2, width, height), 90, -90);
        } else {
            path.moveTo(0, height);
            path.lineTo(0, height - radius);
            path.arcTo(new RectF(0, height - radius * 2, radius * 2, height), 180, -90);
        }
        path.close();
        canvas.drawPath(path, clearPaint);
    }

    @Override
    public void draw(ImageViewDelegate delegate, Canvas canvas) {
        if (strokePaint == null) {
            return;
        }
        Rect rect = canvas.getClipBounds();
        RectF rectF = new RectF();
        rectF.set(rect);
        float halfStrokeWidth = strokePaint.getStrokeWidth() / 2;
        rectF.inset(halfStrokeWidth, halfStrokeWidth);
        Path path = new Path();
        // addRoundRect takes an x and a y radius per corner in the same clockwise order, so corner
        // i fills slots 2i and 2i+1. For example, radii {10,0,0,0} with a 4px stroke give
        // {8,8,0,0,0,0,0,0}.
        float[] roundRadii = new float[8];
        for (int i = 0; i < radii.length; i++) {
            float radiusInset = radii[i] - halfStrokeWidth;
            if (radiusInset < 0) {
                radiusInset = 0;
            }
            roundRadii[i * 2] = roundRadii[i * 2 + 1] = radiusInset;
        }
        path.addRoundRect(rectF, roundRadii, Path.Direction.CW);
        canvas.drawPath(path, strokePaint);
    }
}
