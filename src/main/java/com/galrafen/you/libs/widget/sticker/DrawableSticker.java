/*
 * Sticker backed by a Drawable, drawn at its intrinsic size through the sticker's transform
 * matrix.
 */
package com.galrafen.you.libs.widget.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class DrawableSticker extends Sticker{
    private Drawable drawable;
    private Rect bounds;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Bounds are fixed from the drawable's intrinsic size at construction, so the drawable
        // must be assigned first.
        this.bounds = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // Concatenating the matrix maps the sticker's own coordinates onto the canvas; save and
        // restore keep the change local.
        canvas.concat(getMatrix());
        drawable.setBounds(bounds);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

}
