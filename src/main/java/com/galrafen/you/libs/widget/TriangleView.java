/*
 * Draws a filled, anti-aliased triangle that spans the view's whole measured box and points in a
 * direction picked by an integer mode. Colour and mode come from XML attributes and can change
 * later through setColor and setMode, which both redraw. onMeasure stores the size in fields, and
 * onDraw rebuilds the path from those fields on every frame, so the shape follows any resize.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;


import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TriangleView extends View {
    // 颜色
    private int color = 0xff1a1a1a;
    /**
     * Mode 4 points down, 2 points up and 1 points left. Any other value, including this default
     * of 3, takes the last branch and points right.
     */
    private int shapeMode = 3;
    private Paint paint;
    private Path path;
    /**
     * Used as raw pixels, not scaled by screen density.
     */
    private final int defaultWidth = 48;
    private final int defaultHeight = 24;

    private int measuredWidth = 0;
    private int measuredHeight = 0;

    public TriangleView(Context context) {
        this(context, null);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * A failed attribute read is swallowed and the defaults are kept. The Paint and Path are built
     * even without attributes, so setColor and onDraw never meet null.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.TriangleView);
                color = typedArray.getColor(R.styleable.TriangleView_color, color);
                shapeMode = typedArray.getInt(R.styleable.TriangleView_mode, shapeMode);
            } catch (Exception ignored) {
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        buildTrianglePath();
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = measureSize(widthMeasureSpec, defaultWidth);
        measuredHeight = measureSize(heightMeasureSpec, defaultHeight);
        // Replaces the dimension set by super.onMeasure, and these fields are what
        // buildTrianglePath reads.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int measureSize(int measureSpec, int defaultSize) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size;
            case MeasureSpec.AT_MOST:
                // Under wrap_content the view takes its default size but never exceeds the
                // parent's limit: an AT_MOST width of 30 gives min(30, 48) = 30.
                return Math.min(size, defaultSize);
            case MeasureSpec.UNSPECIFIED:
                return defaultSize;
            default:
                return 0;
        }
    }

    private void buildTrianglePath() {
        // The same path object is reused on every draw, so the old outline must be cleared first.
        path.reset();
        if (shapeMode == 4) {
            path.moveTo(0, 0);
            path.lineTo(measuredWidth, 0);
            path.lineTo(measuredWidth / 2f, measuredHeight);
        } else if (shapeMode == 2) {
            path.moveTo(measuredWidth / 2f, 0);
            path.lineTo(0, measuredHeight);
            path.lineTo(measuredWidth, measuredHeight);
        } else if (shapeMode == 1) {
            path.moveTo(measuredWidth, 0);
            path.lineTo(measuredWidth, measuredHeight);
            // measuredHeight / 2 is integer division here, so a height of 25 puts the apex at y =
            // 12, while modes 4 and 2 use float halves.
            path.lineTo(0, measuredHeight / 2);
        } else {
            path.moveTo(0, 0);
            path.lineTo(measuredWidth, measuredHeight / 2);
            path.lineTo(0, measuredHeight);
        }
        path.close();
    }

    /**
     * A source-only marker with no values; it documents setMode's parameter and enforces nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeMode {}

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidate();
    }

    public void setMode(@ShapeMode int mode) {
        // Skips the redraw when the mode is unchanged; setColor has no such check and always
        // invalidates.
        if (this.shapeMode == mode) return;
        this.shapeMode = mode;
        invalidate();
    }
}
