/*
 * Link span whose click handling is left to subclasses; only its look is set here. A color and an
 * underline flag are fixed at construction, and drawing applies just those two.
 */
package com.galrafen.you.libs.widget.span;

import android.graphics.Color;
import android.text.TextPaint;

import androidx.annotation.NonNull;

public abstract class ClickableSpan extends android.text.style.ClickableSpan {
    private int color;

    private final boolean underline;

    public ClickableSpan() {
        this(false, false);
    }

    public ClickableSpan(boolean useOriginalColor, boolean showUnderline) {
        // With the original color requested the field stays 0, which updateDrawState treats as
        // leaving the paint color alone.
        if (!useOriginalColor) {
            this.color = Color.parseColor("#5799FF");
        }
        this.underline = showUnderline;
    }

    public ClickableSpan(String color, boolean showUnderline) {
        this.color = Color.parseColor(color);
        this.underline = showUnderline;
    }

    public ClickableSpan(int color, boolean showUnderline) {
        this.color = color;
        this.underline = showUnderline;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Without a call to super, the platform's default link color and underline are not
        // applied; only these two settings are.
        if (this.color != 0) {
            ds.setColor(this.color);
        }
        if (underline) {
            ds.setUnderlineText(true);
        }
    }
}
