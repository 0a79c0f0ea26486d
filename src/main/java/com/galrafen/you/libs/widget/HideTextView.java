/*
 * Masks a TextView's text with solid horizontal bars in place of glyphs, keeping the text's
 * layout, and can restore the text afterwards. updateText and setHide are the entry points. When
 * hiding, applyHideSpans wraps the text in spans and sets it, and the unspanned input is kept in
 * hiddenSource so setHide(false) can put it back. Every other setText clears that saved copy, so
 * later hide calls work from text that was set directly. hideColor and includePunctuation are read
 * only when spans are built, so changing them affects the next hide and not the text already on
 * screen.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;


import java.util.regex.Pattern;

import app.utils.ViewUtils;

/**
 * @description 隐藏Text
 */
public class HideTextView extends AppCompatTextView {

    private int hideColor;
    /**
     * Matches one character of the Unicode punctuation category; applyHideSpans tests it against
     * single-character strings.
     */
    private final Pattern punctuationPattern = Pattern.compile("\\p{P}");
    private boolean includePunctuation = true;
    /**
     * The text passed to the last hiding updateText call; null whenever the view shows text set by
     * any other path.
     */
    private CharSequence hiddenSource;

    public HideTextView(Context context) {
        this(context, null);
    }

    /**
     * Line background span that covers the whole text. On each line it paints a bar twice padding
     * high, centred between the line's top and bottom. The bar starts at the span start's x on its
     * first line, ends at the span end's x on its last line, and spans the full line bounds in
     * between.
     */
    class LBS implements LineBackgroundSpan {

        private final int color;
        private final int padding = ViewUtils.getDimen(R.dimen.hide_line_half_height);

        public LBS(int color) {
            this.color = color;
        }

        @Override
        public void drawBackground(@NonNull Canvas c, @NonNull Paint p, int left, int right, int top, int baseline, int bottom, @NonNull CharSequence text, int start, int end, int lineNumber) {
            // Reads the enclosing view's layout, so the span only works inside this view once
            // layout exists.
            Layout l = getLayout();
            int startLine = l.getLineForOffset(start);
            int endLine = l.getLineForOffset(end);

            if (startLine <= lineNumber && lineNumber <= endLine) {
                int left0 = (startLine == lineNumber) ? (int) l.getPrimaryHorizontal(start) : left;
                int right0 = (endLine == lineNumber) ? (int) l.getPrimaryHorizontal(end) : right;

                // The paint is shared with text drawing, so its colour is restored after the bar
                // is drawn.
                int oldColor = p.getColor();
                p.setColor(color);
                float off = (bottom + top) / 2;
                c.drawRect(left0, off - padding, right0, off + padding, p);
                p.setColor(oldColor);
            }
        }
    }

    /**
     * Replacement span for a single character. It reports the character's measured width so layout
     * is unchanged, but draw paints only a hideColor bar over that width and never the glyph.
     */
    class BgSpan extends ReplacementSpan {

        private final int color;
        private final int padding = ViewUtils.getDimen(R.dimen.hide_line_half_height);

        public BgSpan(int color) {
            this.color = color;
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
            return Math.round(paint.measureText(text, start, end));
        }


        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            float off = (bottom + top) / 2;
            float width = paint.measureText(text, start, end);
            RectF rectF = new RectF(x, off - padding, x + width, off + padding);
            paint.setColor(color);
            canvas.drawRect(rectF, paint);
        }
    }

    /**
     * With includePunctuation, the text stays as it is, is turned transparent, and is covered by
     * one continuous bar per line. Otherwise each character gets its own span: letters become
     * bars, the first punctuation mark of a run becomes a transparent full-width comma that leaves
     * a gap, and any further marks in the run become bars. Example: "Hi!!" gives bar, bar, gap,
     * bar.
     */
    private void applyHideSpans(CharSequence data) {
        SpannableStringBuilder builder = new SpannableStringBuilder(data);
        int color = ViewUtils.getColor(android.R.color.transparent);
        if (includePunctuation) {
            builder.setSpan(new ForegroundColorSpan(color), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new LBS(hideColor), 0, data.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(builder);
        } else {
            boolean isPre = false;
            for (int i = 0; i < data.length(); i++) {
                boolean matches = punctuationPattern.matcher(String.valueOf(data.charAt(i))).matches();
                CharacterStyle span;
                if (matches) {
                    if (isPre) {
                        span = new BgSpan(hideColor);
                    } else {
                        span = new ForegroundColorSpan(color);
                        // Replaces one char with one char, so the builder's indices stay aligned
                        // with data, which the loop keeps reading from.
                        builder.replace(i, i + 1, "，");
                    }
                    isPre = true;
                } else {
                    span = new BgSpan(hideColor);
                    isPre = false;
                }
                builder.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            setText(builder);
        }
    }

    public void updateText(CharSequence data, boolean isHide) {
        // Null or empty data is set directly even when isHide is true.
        if (isHide && !TextUtils.isEmpty(data)) {
            applyHideSpans(data);
            // Assigned after applyHideSpans because its setText goes through the override below,
            // which clears hiddenSource.
            hiddenSource = data;
        } else {
            setText(data);
        }
    }

    public HideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.HideTextView);
            hideColor = ta.getColor(R.styleable.HideTextView_hideColor, 0);
            // A resolved colour of 0, including an explicitly transparent one, falls back to a
            // light grey default.
            if (hideColor == 0) hideColor = Color.parseColor("#F0F0F0");
            includePunctuation = ta.getBoolean(R.styleable.HideTextView_includePunctuation, includePunctuation);
        } catch (Exception ignore) {
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading an attribute
            // throws.
            if (ta != null) ta.recycle();
        }
    }

    /**
     * All setText overloads end here, so any text change drops the saved source; updateText saves
     * it again after hiding.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        hiddenSource = null;
        super.setText(text, type);
    }

    /**
     * Re-reads the current text. After hiding, the text given before the hide spans were applied
     * is used instead, so unhiding restores the original characters.
     */
    public void setHide(boolean hide) {
        // With a saved source, repeated calls rebuild from the original text rather than from the
        // already spanned text.
        updateText(hiddenSource != null ? hiddenSource : getText(), hide);
    }

    /**
     * Takes effect on the next hide; spans already applied keep the colour they were built with.
     */
    public void setHideColor(int hideColor) {
        this.hideColor = hideColor;
    }

    public void setIncludePunctuation(boolean includePunctuation) {
        this.includePunctuation = includePunctuation;
    }
}
