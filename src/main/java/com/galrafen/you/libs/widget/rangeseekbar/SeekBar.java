/*
 * Holds one thumb's value and an optional text override for its RangeSeekBar, which sets the value
 * and calls draw on every frame. draw stores the thumb's centre and paints the circle, the outline
 * and, when asked, the text. The text is the override when one is set, and otherwise the value
 * formatted with the bar's precision.
 */
package com.galrafen.you.libs.widget.rangeseekbar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One thumb of a RangeSeekBar: its value, its indicator text above it and its drawing.
 */
public class SeekBar {

    private final RangeSeekBar rangeSeekBar;
    private final boolean isLeft;
    private float progress;
    private String indicatorText;
    /** Centre of the thumb in the bar's coordinates, set at each draw. */
    float centerX;
    float centerY;

    SeekBar(RangeSeekBar rangeSeekBar, boolean isLeft) {
        this.rangeSeekBar = rangeSeekBar;
        this.isLeft = isLeft;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Package-private, so outside this package values are set through RangeSeekBar, which snaps
     * and clamps them.
     */
    void setProgress(float progress) {
        this.progress = progress;
    }

    public boolean isLeft() {
        return isLeft;
    }

    /**
     * The text shown above the thumb instead of its value; null shows the value.
     */
    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
        // Redraws the owning bar so the new text shows at once.
        rangeSeekBar.invalidate();
    }

    public String getIndicatorText() {
        return indicatorText;
    }

    String displayText() {
        if (indicatorText != null) {
            return indicatorText;
        }
        return rangeSeekBar.formatValue(progress);
    }

    boolean isTouched(float x, float y, float radius) {
        float slop = radius * 1.5f;
        return Math.abs(x - centerX) <= slop && Math.abs(y - centerY) <= slop;
    }

    void draw(Canvas canvas, float x, float y, float radius, Paint thumbPaint, Paint strokePaint, Paint textPaint,
              boolean showIndicator) {
        centerX = x;
        centerY = y;
        canvas.drawCircle(x, y, radius, thumbPaint);
        canvas.drawCircle(x, y, radius, strokePaint);
        if (showIndicator) {
            String text = displayText();
            Rect bounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), bounds);
            // The text is centred on x; bounds.left is subtracted because glyphs may start to the
            // right of the origin, and the baseline sits half a radius above the top of the thumb.
            canvas.drawText(text, x - bounds.width() / 2f - bounds.left, y - radius - radius / 2f, textPaint);
        }
    }
}
