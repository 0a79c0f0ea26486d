/*
 * Frame layout that keeps a fixed width-to-height ratio from XML attributes, adjusting its
 * measured size after the normal frame measure pass; unless both ratio parts are positive it
 * measures like a plain FrameLayout.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;


public class RatioFrameLayout extends FrameLayout {

    private int ratioWidth = -1;
    private int ratioHeight = -1;
    private int maxWidth = -1;
    private boolean matchWidth = true;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout);
                ratioWidth = typedArray.getInteger(R.styleable.RatioFrameLayout_ratioWidth, ratioWidth);
                ratioHeight = typedArray.getInteger(R.styleable.RatioFrameLayout_ratioHeight, ratioHeight);
                maxWidth = typedArray.getDimensionPixelOffset(R.styleable.RatioFrameLayout_maxWidth, maxWidth);
                int matchWidthValue = typedArray.getInt(R.styleable.RatioFrameLayout_matchWidth, 0);
                // Zero, the default, takes the width as measured and lets height follow the ratio;
                // non-zero takes the height and lets width follow. A failed attribute read leaves
                // every field at its default.
                matchWidth = matchWidthValue != 0 ? false : true;
            } catch (Exception e) {
            } finally {
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both ratio parts must be above zero; -1 or 0 skips the reshaping entirely.
        if (this.ratioWidth > 0 && this.ratioHeight > 0) {
            // At 4:3 in height mode, a measured height of 300 gives width 400; a maxWidth of 360
            // lowers it to 360 and height becomes 270.
            int measuredWidth = this.matchWidth ? this.getMeasuredWidth() : (int) ((float) (this.getMeasuredHeight() * this.ratioWidth) * 1.0F / (float) this.ratioHeight);
            if (this.maxWidth > 0 && measuredWidth > this.maxWidth) {
                measuredWidth = this.maxWidth;
            }
            int measuredHeight = (int) ((float) (measuredWidth * this.ratioHeight) * 1.0F / (float) this.ratioWidth);
            this.setMeasuredDimension(measuredWidth, measuredHeight);
            // The children's first measurement used the original specs, so they are measured again
            // with EXACTLY specs for the reshaped size.
            this.measureChildren(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
        }
    }
}
