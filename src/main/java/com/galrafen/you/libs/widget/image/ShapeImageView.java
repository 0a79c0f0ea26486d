/*
 * Image view that clips its content to a rounded rectangle or a circle, adds an optional border
 * and can keep a fixed aspect ratio. Both constructors, the attribute one and the private one used
 * by Builder, end in initImpl, which picks a shape strategy. The view then hands drawing and the
 * square check to that strategy. It passes the delegate so the strategy can run the superclass
 * draw without re-entering this class's draw override.
 */
package com.galrafen.you.libs.widget.image;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;


public class ShapeImageView extends AppCompatImageView {

    /**
     * Ratio parts; zero or below in either one turns ratio sizing off.
     */
    private int ratioWidth = -1;
    private int ratioHeight = -1;
    /**
     * True keeps the measured width and derives the height; false does the reverse.
     */
    private boolean ratioReferToWidth = true;
    private ImageViewImpl impl;

    private void initImpl(@Shape int shape, float radius, float[] radii, Paint strokePaint) {
        // A circle takes precedence over any radii. Otherwise, a null radii array means all
        // corners share one radius and the outline-clipped version is used, while distinct radii
        // select the bitmap-masking version.
        if (shape == Shape.SHAPE_CIRCLE) {
            impl = new CircleImpl();
        } else if (radii == null) {
            impl = new RoundImpl();
        } else {
            impl = new RoundImpl2();
        }
        impl.init(delegate, radius, radii, strokePaint);
    }

    /**
     * Field initializers run before the constructor bodies, so delegate is already set when they
     * call initImpl.
     */
    private final ImageViewDelegate delegate = new ImageViewDelegate() {
        @Override
        public void drawSuper(Canvas canvas) {
            ShapeImageView.super.draw(canvas);
        }

        @Override
        public ShapeImageView getView() {
            return ShapeImageView.this;
        }
    };

    public void setRatioReferTo(boolean reference) {
        ratioReferToWidth = reference;
    }

    @Override
    public void draw(Canvas canvas) {
        // A strategy that draws everything itself returns true, and the normal draw is skipped.
        if (!impl.drawCustom(delegate, canvas)) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Runs after the image content so the border sits on top.
        impl.draw(delegate, canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A square shape overwrites the ratio with 1:1 on every measure, whatever was configured.
        if (impl.isSquare()) {
            ratioWidth = ratioHeight = 1;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratioWidth > 0 && ratioHeight > 0) {
            int width;
            int height;
            // With a 16:9 ratio and a measured width of 320, the height becomes 180; measured from
            // a height of 90 instead, the width becomes 160. The int cast drops any fraction.
            if (ratioReferToWidth) {
                width = getMeasuredWidth();
                height = (int) ((width * ratioHeight * 1f) / ratioWidth);
            } else {
                height = getMeasuredHeight();
                width = (int) ((height * ratioWidth * 1f) / ratioHeight);
            }
            setMeasuredDimension(width, height);
        }
    }

    private ShapeImageView(Context context, int ratioWidth, int ratioHeight, boolean ratioReferToWidth,
                           @Shape int shape, float radius, float[] radii, Paint strokePaint) {
        super(context);
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.ratioReferToWidth = ratioReferToWidth;
        initImpl(shape, radius, radii, strokePaint);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = null;
        float radius = 0;
        float[] radii = null;
        Paint strokePaint = null;
        @Shape int shape = Shape.SHAPE_ROUND;
        if (attrs != null) {
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShapeImageView);
                ratioWidth = typedArray.getInteger(R.styleable.ShapeImageView_ratioWidth, ratioWidth);
                ratioHeight = typedArray.getInteger(R.styleable.ShapeImageView_ratioHeight, ratioHeight);
                // ratioReferTo value 0, the default, means width; any other value means height.
                ratioReferToWidth = typedArray.getInt(R.styleable.ShapeImageView_ratioReferTo, 0) == 0;
                shape = typedArray.getInteger(R.styleable.ShapeImageView_shape, Shape.SHAPE_ROUND);
                if (shape == Shape.SHAPE_ROUND) {
                    radius = typedArray.getDimension(R.styleable.ShapeImageView_radius, 0);
                    // Each corner falls back to the shared radius, so setting only radius yields
                    // four equal corners.
                    float topLeft = typedArray.getDimension(R.styleable.ShapeImageView_topLeftRadius, radius);
                    float topRight = typedArray.getDimension(R.styleable.ShapeImageView_topRightRadius, radius);
                    float bottomRight = typedArray.getDimension(R.styleable.ShapeImageView_bottomRightRadius, radius);
                    float bottomLeft = typedArray.getDimension(R.styleable.ShapeImageView_bottomLeftRadius, radius);
                    // If any corner differs, a radii array is built in Corner order. Otherwise the
                    // common value becomes the single radius: all four corners set to 8 with no
                    // radius gives radius 8.
                    if (topLeft != topRight
                            || topLeft != bottomRight
                            || topLeft != bottomLeft) {
                        radii = new float[4];
                        radii[0] = topLeft;
                        radii[1] = topRight;
                        radii[2] = bottomRight;
                        radii[3] = bottomLeft;
                    } else {
                        radius = topLeft;
                    }
                }
                float strokeWidth = typedArray.getDimension(R.styleable.ShapeImageView_strokeWidth, 0);
                int strokeColor = typedArray.getColor(R.styleable.ShapeImageView_strokeColor, 0);
                // A border is created only with a positive width and a non-zero colour; colour 0
                // is fully transparent.
                if (strokeWidth > 0 && strokeColor != 0) {
                    strokePaint = new Paint();
                    strokePaint.setAntiAlias(true);
                    strokePaint.setColor(strokeColor);
                    strokePaint.setStyle(Paint.Style.STROKE);
                    strokePaint.setStrokeWidth(strokeWidth);
                }
            } catch (Exception e) {
                // keep whatever was read before the failure
            } finally {
                // Recycled on success or failure; values read before an exception are still passed
                // to initImpl.
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        initImpl(shape, radius, radii, strokePaint);
    }

    /**
     * Creates the view in code. Only radius and shape can be set, so built views have no border
     * and one shared radius, and they get ratio sizing only when circular.
     */
    public static class Builder {

        private final Context context;
        private int ratioWidth = -1;
        private int ratioHeight = -1;
        private boolean ratioReferToWidth = true;
        private @Shape
        int shape = Shape.SHAPE_ROUND;
        private float radius = 0;
        private float[] radii = null;
        private Paint strokePaint = null;

        public Builder(Context context) {
            this.context = context;
        }

        public ShapeImageView build() {
            return new ShapeImageView(context, ratioWidth, ratioHeight, ratioReferToWidth,
                    shape, radius, radii, strokePaint);
        }

        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        public Builder setShape(@Shape int shape) {
            this.shape = shape;
            return this;
        }
    }
}
