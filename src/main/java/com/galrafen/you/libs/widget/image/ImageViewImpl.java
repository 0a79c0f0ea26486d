/*
 * Strategy the shape view calls from init, measure and draw; drawCustom returning true replaces
 * the view's normal drawing.
 */
package com.galrafen.you.libs.widget.image;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

interface ImageViewImpl {

    boolean isSquare();

    void init(final ImageViewDelegate delegate, float radius, float[] radii, Paint strokePaint);

    boolean drawCustom(@NonNull ImageViewDelegate delegate, @NonNull Canvas canvas);

    void draw(ImageViewDelegate delegate, Canvas canvas);
}
