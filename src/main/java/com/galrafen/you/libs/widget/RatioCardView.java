/*
 * Card view that, when a positive width and height ratio are set in XML, reshapes its measured
 * size to that ratio, deriving height from width or width from height and capping width at an
 * optional maximum.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;


public class RatioCardView extends CardView {

    private int ratioWidth = -1;
    private int ratioHeight = -1;
    private int maxWidth = -1;
    private boolean matchWidth = true;

    public RatioCardView(Context context) {
        this(context, null);
    }

    public RatioCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioCardView);
                ratioWidth = typedArray.getInteger(R.styleable.RatioCardView_ratioWidth, ratioWidth);
                ratioHeight = typedArray.getInteger(R.styleable.RatioCardView_ratioHeight, ratioHeight);
                maxWidth = typedArray.getDimensionPixelOffset(R.styleable.RatioCardView_maxWidth, maxWidth);
                int matchWidthValue = typedArray.getInt(R.styleable.RatioCardView_matchWidth, 0);
                // A matchWidth value of 0, or no value, keeps the measured width and derives the
                // height; any other value derives the width from the measured height. Errors while
                // reading attributes are ignored and the defaults stay.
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
        if (this.ratioWidth > 0 && this.ratioHeight > 0) {
            // With 16:9 and a measured width of 320, height becomes 180; in height mode a measured
            // height of 90 gives width 160. A maxWidth of 300 then cuts 320 to 300 and height to
            // 168, the fraction dropped.
            int measuredWidth = this.matchWidth ? this.getMeasuredWidth() : (int) ((float) (this.getMeasuredHeight() * this.ratioWidth) * 1.0F / (float) this.ratioHeight);
            if (this.maxWidth > 0 && measuredWidth > this.maxWidth) {
                measuredWidth = this.maxWidth;
            }
            int measuredHeight = (int) ((float) (measuredWidth * this.ratioHeight) * 1.0F / (float) this.ratioWidth);
            this.setMeasuredDimension(measuredWidth, measuredHeight);
            // Children are measured again against the new size, since the pass in super used the
            // parent's specs.
            this.measureChildren(View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(measuredHeight, View.MeasureSpec.EXACTLY));
        }
    }
}
