/*
 * Gives a shape strategy the host view and its unmodified superclass drawing.
 */
package com.galrafen.you.libs.widget.image;

import android.graphics.Canvas;

interface ImageViewDelegate {

    void drawSuper(Canvas canvas);

    ShapeImageView getView();
}
