/*
 * TextView that shows one drawable inline before or after its text. The icon, tint, size, padding
 * and position come from XML attributes. The icon lives in an ImageSpan placed over a placeholder
 * character added to the text. setText is overridden so that every new text gets that placeholder
 * again. The span centers the icon against the font height and reserves the padding next to it.
 */
package com.galrafen.you.libs.widget.span;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;


import java.lang.ref.WeakReference;

public class IconTextView extends AppCompatTextView {
    private ImageSpanAlignCenter iconSpan;

    private int iconPosition;
    private ColorStateList iconTint;
    private int iconPadding;
    private int iconWidth;
    private int iconHeight;

    private TextView.BufferType bufferType;

    public IconTextView(Context context) {
        this(context, null);
    }

    public IconTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Width and height of -1 mean the drawable's intrinsic size; position 0 puts the icon
        // before the text and 1 after it.
        iconSpan = null;
        iconPosition = 0;
        iconTint = null;
        iconPadding = 0;
        iconWidth = -1;
        iconHeight = -1;

        Drawable icon = null;
        if (attrs != null) {
            TypedArray a = null;
            try {
                a = context.obtainStyledAttributes(attrs, R.styleable.IconTextView);
                icon = a.getDrawable(R.styleable.IconTextView_icon);
                iconTint = a.getColorStateList(R.styleable.IconTextView_tint);
                iconWidth = a.getDimensionPixelOffset(R.styleable.IconTextView_width, iconWidth);
                iconHeight = a.getDimensionPixelOffset(R.styleable.IconTextView_height, iconHeight);
                iconPosition = a.getInt(R.styleable.IconTextView_position, iconPosition);
                iconPadding = a.getDimensionPixelOffset(R.styleable.IconTextView_padding, iconPadding);
            } catch (Exception ignored) {
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }
        setIcon(icon);
    }


    /**
     * ImageSpan that centers its drawable on the text's line height instead of sitting on the
     * baseline.
     */
    private class ImageSpanAlignCenter extends ImageSpan {
        private WeakReference<Drawable> cachedDrawable;

        public ImageSpanAlignCenter(@NonNull Drawable d) {
            super(d);
        }

        private Drawable resolveDrawable(@NonNull Paint paint) {
            // The weak reference may be cleared by the garbage collector, in which case the bounds
            // are worked out again from getDrawable().
            Drawable drawable = cachedDrawable != null ? cachedDrawable.get() : null;
            if (drawable == null) {
                drawable = getDrawable();
                Rect bounds = drawable.getBounds();
                int width = bounds.width();
                int height = bounds.height();
                int paddingTop = 0;
                // getFontMetricsInt(null) gives the line spacing; with spacing 40 and an icon 24
                // high the top offset is (40 − 24) / 2 = 8.
                paddingTop += (int) ((paint.getFontMetricsInt(null) - height) / 2f);
                // This changes the bounds of the shared drawable itself, shifting it down inside
                // the span's box.
                drawable.setBounds(new Rect(0, paddingTop, width, paddingTop + height));
                cachedDrawable = new WeakReference<Drawable>(drawable);
            }
            return drawable;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = resolveDrawable(paint);
            canvas.save();
            Paint.FontMetricsInt fmPaint = new Paint.FontMetricsInt();
            paint.getFontMetricsInt(fmPaint);
            // Moves from the baseline up to the text top, so the centering offset from the bounds
            // applies from there.
            y += fmPaint.ascent;
            // After the text, the padding goes on the icon's left; before the text it is the empty
            // space to its right, since getSize adds it to the width.
            if (iconPosition == 1 && iconPadding > 0) {
                canvas.translate(x + iconPadding, y);
            } else {
                canvas.translate(x, y);
            }
            b.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable d = resolveDrawable(paint);

            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = new Paint.FontMetricsInt();
                paint.getFontMetricsInt(fmPaint);
                // Copying the paint's own metrics keeps the line height from growing with the
                // icon.
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
                fm.top = fmPaint.top;
                fm.bottom = fmPaint.bottom;
            }

            // Uses the right edge, which includes any left offset of the bounds, plus the padding
            // as the span's advance.
            return rect.right + iconPadding;
        }

    }


    private void updateText(CharSequence text) {
        if (iconSpan==null){
            return;
        }
        if (text==null){
            text = "";
        }
        // The placeholder character is covered by the span: "Hi" becomes "^Hi" with the span on
        // 0..1, or "Hi^" with it on 2..3 for position 1.
        text = iconPosition == 1 ? text + "^" : "^" + text;
        SpannableStringBuilder spannable = new SpannableStringBuilder(text);
        int position = iconPosition == 1 ? text.length() - 1 : 0;
        spannable.setSpan(iconSpan, position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Calls super directly, since the overridden setText would add a second placeholder.
        super.setText(spannable, bufferType);
    }

    private void setIcon(Drawable icon){
        if(icon == null){
            iconSpan = null;
            return;
        }
        // A custom size is used only when both dimensions are positive; otherwise the intrinsic
        // size is used.
        if (iconWidth > 0 && iconHeight > 0) {
            icon.setBounds(0, 0, iconWidth, iconHeight);
        } else {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        }
        // A null tint list clears any tint on the icon.
        icon.setTintList(iconTint);
        iconSpan = new ImageSpanAlignCenter(icon);
        // Shows the icon together with any text that is already set.
        updateText(getText());
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // The buffer type is kept so updateText can pass it on later. While iconSpan is still
        // null, including during superclass construction, text is set unchanged.
        this.bufferType = type;
        if (iconSpan == null) {
            super.setText(text, type);
            return;
        }
        updateText(text);
    }
}
