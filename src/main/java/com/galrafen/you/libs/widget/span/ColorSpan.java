/*
 * Character style that paints text in its color field, leaving the paint unchanged while that
 * field is 0.
 */
package com.galrafen.you.libs.widget.span;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

import androidx.annotation.NonNull;

public class ColorSpan extends CharacterStyle {

    private int color;


    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        if (this.color != 0){
            ds.setColor(this.color);
        }
    }
}
