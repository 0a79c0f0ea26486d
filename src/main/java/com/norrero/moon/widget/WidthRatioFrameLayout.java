/*
 * FrameLayout whose height follows its width times a ratio. The ratio is read from the widthRatio
 * attribute or set through setmRatio, and onMeasure hands exact specs to the base FrameLayout so
 * the children are measured against that size.
 */
package com.norrero.moon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.crush.magicmatch.R;

/**
 *
 *  按比例缩放的FrameLayout
 */
public class WidthRatioFrameLayout extends FrameLayout {

    /**
     * Defaults to 1, giving a square, when built from code or when the attribute is absent.
     */
    private float ratio = 1;
    private void loadAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,R.styleable.WidthRatioFrameLayout);
        ratio = typedArray.getFloat(R.styleable.WidthRatioFrameLayout_widthRatio,1);
        typedArray.recycle();
    }


    public WidthRatioFrameLayout(Context context) {
        super(context);
    }

    public WidthRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public WidthRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a default of 0 takes the spec's size for EXACTLY or AT_MOST and
        // gives 0 for UNSPECIFIED, in which case the height is 0 as well.
        setMeasuredDimension(getDefaultSize(0,widthMeasureSpec),getDefaultSize(0,heightMeasureSpec));
        int width=WidthRatioFrameLayout.this.getMeasuredWidth();
        //高度按宽度乘以比例计算
        int height=Math.round(width*ratio);
        widthMeasureSpec=MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY);
        heightMeasureSpec=MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY);
        // Both specs are EXACTLY, so the base measure keeps this size and measures children within
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * 设置宽高比数数值，总是以包含View的宽度为基准
     * @param mRatio 高比于宽的比例
     */
    public void setmRatio(float mRatio){
        ratio=mRatio;
        // requestLayout is needed because the ratio is only applied during onMeasure.
        requestLayout();
    }
}
