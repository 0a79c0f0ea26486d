/*
 * Values live in the two SeekBar objects. Values set through this class are snapped to stepValue
 * and clamped to minValue..maxValue, and xOf and valueOf map between values and x positions on a
 * track inset by the thumb radius. Code setters go through setRangeProgress, which swaps crossed
 * values in range mode; a drag goes through moveThumb, which instead stops a thumb at the other
 * one. onTouchEvent picks a thumb on down and holds it in dragging until up or cancel. onDraw
 * paints the track, the progress and the thumbs, with each thumb's text coming from its
 * displayText.
 */
package com.galrafen.you.libs.widget.rangeseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.crush.magicmatch.R;

/**
 * A seek bar with one thumb (single mode) or two (range mode) between a minimum and a maximum,
 * each with a text above it. Dragging reports onRangeChanged with isFromUser true while the thumb
 * moves and once more with isFromUser false when it is let go; values set in code report false.
 */
public class RangeSeekBar extends View {

    public static final int MODE_SINGLE = 1;
    public static final int MODE_RANGE = 2;

    /**
     * This thumb is used in both modes; in single mode it alone is drawn, dragged and labelled.
     */
    private final SeekBar leftSeekBar;
    /**
     * In single mode this thumb stays where it was set and is not drawn, but its value is still
     * passed to onRangeChanged.
     */
    private final SeekBar rightSeekBar;
    private OnRangeChangedListener listener;

    /**
     * Read once from rsb_mode; it changes the drawing, the thumb picking and whether values are
     * kept in order.
     */
    private int mode = MODE_RANGE;
    private float minValue = 0f;
    private float maxValue = 100f;
    /** 0 moves freely; otherwise values snap to multiples of it from minValue. */
    private float stepValue = 0f;
    /** Decimal places of the shown value. */
    private int precision = 0;
    private boolean showIndicator = true;

    /**
     * Half the thumb size; it also insets both ends of the track, so a thumb at the minimum or
     * maximum fits inside the padding.
     */
    private final float thumbRadius;
    private final float progressHeight;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by onDraw for both the track and the progress bar.
     */
    private final RectF lineRect = new RectF();

    /**
     * The thumb held by the current gesture, null between gestures; a MOVE without one moves
     * nothing.
     */
    private SeekBar dragging;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are in pixels from the density: a 24dp thumb, a 4dp track and 12sp text, each
        // replaced by its XML attribute when that is set.
        float density = getResources().getDisplayMetrics().density;
        int progressColor = 0xFFFF431A;
        int progressDefaultColor = 0xFFE5E5E5;
        int textColor = 0xFF333333;
        float thumbSize = 24 * density;
        float lineHeight = 4 * density;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
            try {
                mode = a.getInt(R.styleable.RangeSeekBar_rsb_mode, MODE_RANGE);
                minValue = a.getFloat(R.styleable.RangeSeekBar_rsb_min, minValue);
                maxValue = a.getFloat(R.styleable.RangeSeekBar_rsb_max, maxValue);
                stepValue = a.getFloat(R.styleable.RangeSeekBar_rsb_step, stepValue);
                precision = a.getInt(R.styleable.RangeSeekBar_rsb_precision, precision);
                showIndicator = a.getBoolean(R.styleable.RangeSeekBar_rsb_indicator_show, showIndicator);
                progressColor = a.getColor(R.styleable.RangeSeekBar_rsb_progress_color, progressColor);
                progressDefaultColor = a.getColor(R.styleable.RangeSeekBar_rsb_progress_default_color, progressDefaultColor);
                textColor = a.getColor(R.styleable.RangeSeekBar_rsb_indicator_text_color, textColor);
                thumbSize = a.getDimension(R.styleable.RangeSeekBar_rsb_thumb_size, thumbSize);
                lineHeight = a.getDimension(R.styleable.RangeSeekBar_rsb_progress_height, lineHeight);
                textSize = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_text_size, textSize);
            } finally {
                // Recycled in finally, so the array is returned even if reading an attribute
                // throws.
                a.recycle();
            }
        }
        thumbRadius = thumbSize / 2f;
        progressHeight = lineHeight;
        trackPaint.setColor(progressDefaultColor);
        progressPaint.setColor(progressColor);
        thumbPaint.setColor(0xFFFFFFFF);
        thumbStrokePaint.setStyle(Paint.Style.STROKE);
        // The thumb outline is one dp wide, that is, density pixels.
        thumbStrokePaint.setStrokeWidth(density);
        thumbStrokePaint.setColor(progressColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        leftSeekBar = new SeekBar(this, true);
        rightSeekBar = new SeekBar(this, false);
        // The thumbs start at the two ends, set directly, with no snapping and no listener call.
        leftSeekBar.setProgress(minValue);
        rightSeekBar.setProgress(maxValue);
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setRange(float min, float max) {
        minValue = min;
        maxValue = max;
        // Re-applies the current values so they are snapped and clamped into the new limits and
        // reported with isFromUser false; with step 0, values 20 and 80 under a new range of 30 to
        // 60 become 30 and 60.
        setRangeProgress(leftSeekBar.getProgress(), rightSeekBar.getProgress());
    }

    public float getMinProgress() {
        return minValue;
    }

    public float getMaxProgress() {
        return maxValue;
    }

    /**
     * Sets the left thumb; the right one goes to the maximum.
     */
    public void setProgress(float value) {
        setRangeProgress(value, maxValue);
    }

    public void setRangeProgress(float left, float right) {
        // Each value is snapped first and then clamped, so a snapped value past an end is pulled
        // back in; for example, -7 with a minimum of 0 becomes 0.
        left = clamp(snap(left));
        right = clamp(snap(right));
        // Only range mode keeps the pair ordered, so (80, 20) is stored as left 20 and right 80;
        // single mode leaves the values as given.
        if (mode == MODE_RANGE && left > right) {
            float t = left;
            left = right;
            right = t;
        }
        leftSeekBar.setProgress(left);
        rightSeekBar.setProgress(right);
        invalidate();
        // Every change made from code is reported once, with isFromUser false, even when nothing
        // moved.
        notifyChanged(false);
    }

    /**
     * Package-level so that SeekBar can format its own text. A precision of 0 or less rounds to a
     * whole number, so 33.6 shows as 34; a precision of 2 shows 33.60, with a dot on any device
     * locale because Locale.US is fixed.
     */
    String formatValue(float value) {
        if (precision <= 0) {
            return String.valueOf(Math.round(value));
        }
        return String.format(java.util.Locale.US, "%." + precision + "f", value);
    }

    private float snap(float value) {
        if (stepValue <= 0) {
            return value;
        }
        // Steps count from minValue, not from zero: min 18, step 5 and value 31 give (31-18)/5 =
        // 2.6, which rounds to 3, so the result is 18 + 15 = 33.
        return minValue + Math.round((value - minValue) / stepValue) * stepValue;
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }

    private void notifyChanged(boolean fromUser) {
        if (listener != null) {
            // Both values are passed even in single mode, where only the left one is shown.
            listener.onRangeChanged(this, leftSeekBar.getProgress(), rightSeekBar.getProgress(), fromUser);
        }
    }

    private float textHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The full text height from ascent to descent, used to reserve room for the indicator.
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height asked for is the padding, the thumb's diameter and, with the indicator shown,
        // the text height plus half a radius of gap: a 24px radius and 16px text give 48 + 16 + 12
        // = 76 plus the padding.
        int height = (int) (getPaddingTop() + getPaddingBottom() + thumbRadius * 2
                + (showIndicator ? textHeight() + thumbRadius / 2f : 0));
        // The width takes the parent's spec size whenever the parent gives one; resolveSize lets
        // an exact or smaller height limit override the computed height.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float lineStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    /**
     * A linear map from value to x: with min 0, max 100 and a track from 24 to 524, the value 25
     * gives 24 + 0.25 * 500 = 149. An empty range puts every value at the start.
     */
    private float xOf(float value) {
        float range = maxValue - minValue;
        float fraction = range == 0 ? 0 : (value - minValue) / range;
        return lineStart() + fraction * (lineEnd() - lineStart());
    }

    /**
     * The inverse of xOf, clamped to the track: a touch left of lineStart gives minValue, a touch
     * right of lineEnd gives maxValue, and a track with no width gives minValue.
     */
    private float valueOf(float x) {
        float width = lineEnd() - lineStart();
        float fraction = width <= 0 ? 0 : (x - lineStart()) / width;
        return minValue + Math.max(0f, Math.min(1f, fraction)) * (maxValue - minValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The thumbs' centre line sits one radius above the bottom padding, which leaves the space
        // above it for the indicator text measured in onMeasure.
        float cy = getHeight() - getPaddingBottom() - thumbRadius;
        lineRect.set(lineStart(), cy - progressHeight / 2f, lineEnd(), cy + progressHeight / 2f);
        canvas.drawRoundRect(lineRect, progressHeight / 2f, progressHeight / 2f, trackPaint);
        float leftX = xOf(leftSeekBar.getProgress());
        float rightX = xOf(rightSeekBar.getProgress());
        // Single mode fills from the track's start to the one thumb; range mode fills between the
        // two thumbs.
        if (mode == MODE_SINGLE) {
            lineRect.set(lineStart(), cy - progressHeight / 2f, leftX, cy + progressHeight / 2f);
        } else {
            lineRect.set(leftX, cy - progressHeight / 2f, rightX, cy + progressHeight / 2f);
        }
        canvas.drawRoundRect(lineRect, progressHeight / 2f, progressHeight / 2f, progressPaint);
        // The thumbs are drawn after the bars so they cover the bar ends; draw also records each
        // thumb's centre.
        leftSeekBar.draw(canvas, leftX, cy, thumbRadius, thumbPaint, thumbStrokePaint, textPaint, showIndicator);
        if (mode == MODE_RANGE) {
            rightSeekBar.draw(canvas, rightX, cy, thumbRadius, thumbPaint, thumbStrokePaint, textPaint, showIndicator);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so the touch goes on to the parent or the views below.
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // In range mode the nearer thumb is taken; single mode always takes the left one.
                dragging = pickThumb(x, event.getY());
                if (dragging == null) {
                    return false;
                }
                // Keeps scrolling parents from taking the horizontal drag until the finger lifts.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this, dragging.isLeft());
                }
                // Returning true on the down is what brings the later moves and the up to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging != null) {
                    // Each move sets the thumb from the finger's x and reports isFromUser true,
                    // even when the value did not change.
                    moveThumb(dragging, valueOf(x));
                    notifyChanged(true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    if (listener != null) {
                        listener.onStopTrackingTouch(this, dragging.isLeft());
                    }
                    dragging = null;
                    // The final report after release carries isFromUser false.
                    notifyChanged(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private SeekBar pickThumb(float x, float y) {
        if (mode == MODE_SINGLE) {
            return leftSeekBar;
        }
        float leftDistance = Math.abs(x - xOf(leftSeekBar.getProgress()));
        float rightDistance = Math.abs(x - xOf(rightSeekBar.getProgress()));
        // Both thumbs at the same place: the one that can still move towards the touch.
        if (leftDistance == rightDistance) {
            // A tie also settles a touch exactly midway between separate thumbs: with left at 100,
            // right at 300 and a touch at 200, the touch is not left of 100, so the right thumb is
            // taken.
            return x < xOf(leftSeekBar.getProgress()) ? leftSeekBar : rightSeekBar;
        }
        return leftDistance < rightDistance ? leftSeekBar : rightSeekBar;
    }

    private void moveThumb(SeekBar seekBar, float value) {
        // Unlike setRangeProgress, this never swaps; a thumb is stopped at the other one, so with
        // the right thumb at 60, dragging the left thumb to 75 leaves it at 60.
        value = clamp(snap(value));
        if (mode == MODE_RANGE) {
            if (seekBar.isLeft()) {
                value = Math.min(value, rightSeekBar.getProgress());
            } else {
                value = Math.max(value, leftSeekBar.getProgress());
            }
        }
        seekBar.setProgress(value);
        // No listener call is made here; onTouchEvent reports after each move.
        invalidate();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Saves the limits, the step, the precision and both values; the mode, indicator, sizes
        // and colours come back from the XML when the view is made again.
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.minValue = minValue;
        state.maxValue = maxValue;
        state.stepValue = stepValue;
        state.precision = precision;
        state.leftPosition = leftSeekBar.getProgress();
        state.rightPosition = rightSeekBar.getProgress();
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        if (!(parcelable instanceof SavedState)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState state = (SavedState) parcelable;
        super.onRestoreInstanceState(state.getSuperState());
        // The limits are restored before the values so that setRangeProgress snaps and clamps the
        // values against the saved range; the restore also reports to the listener with isFromUser
        // false.
        minValue = state.minValue;
        maxValue = state.maxValue;
        stepValue = state.stepValue;
        precision = state.precision;
        setRangeProgress(state.leftPosition, state.rightPosition);
    }
}
