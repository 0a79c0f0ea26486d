package com.galrafen.you.libs.widget.rangeseekbar;

/**
 * Callbacks for a range seek bar with left and right thumbs.
 */
public interface OnRangeChangedListener {

    /**
     * raw value.
     *
     * @param view        RangeSeekBar
     * @param leftValue   left button current value
     * @param rightValue  right button current value
     * @param isFromUser  is trigger by user touching
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /**
     * 拖动左右游标时触发的回调函数
     * @param view RangeSeekBar
     * @param isLeft 面板是否为左游标
     */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    /**
     * 放开左右游标时触发的回调函数
     * @param view  RangeSeekBar
     * @param isLeft 面板是否为左游标
     */
    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);

}
