/*
 * Forwards a click to the static AppDialogHelper$27.callApplyDefault. It hands over the helper,
 * callback, activity and the dialog views and seek bars captured at construction, plus the clicked
 * view. It holds no logic of its own. Every click passes the same final references, so the callee
 * sees whatever state those views hold at click time.
 */
package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.filter.ui.FilterAdapter;

import com.galrafen.you.libs.widget.rangeseekbar.RangeSeekBar;

public final class DialogClickForwarder implements View.OnClickListener {
    public final AppDialogHelper$27 helper;
    public final AppDialogHelper.DialogCallBack callback;
    public final Activity activity;
    public final ImageView imageFirst;
    public final ImageView imageSecond;
    public final LockableNestedScrollView scrollView;
    public final ImageView imageThird;
    public final FilterAdapter animationFirst;
    public final FilterAdapter animationSecond;
    public final TextView titleText;
    public final ImageView imageFourth;
    public final LinearLayout container;
    public final RangeSeekBar seekBarFirst;
    public final RangeSeekBar seekBarSecond;

    /**
     * Arguments are stored unchanged, and the field order here mirrors the argument order used in
     * onClick.
     */
    public DialogClickForwarder(
            AppDialogHelper$27 helper,
            AppDialogHelper.DialogCallBack callback,
            Activity activity,
            ImageView imageFirst,
            ImageView imageSecond,
            LockableNestedScrollView scrollView,
            ImageView imageThird,
            FilterAdapter animationFirst,
            FilterAdapter animationSecond,
            TextView titleText,
            ImageView imageFourth,
            LinearLayout container,
            RangeSeekBar seekBarFirst,
            RangeSeekBar seekBarSecond
    ) {
        this.helper = helper;
        this.callback = callback;
        this.activity = activity;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.scrollView = scrollView;
        this.imageThird = imageThird;
        this.animationFirst = animationFirst;
        this.animationSecond = animationSecond;
        this.titleText = titleText;
        this.imageFourth = imageFourth;
        this.container = container;
        this.seekBarFirst = seekBarFirst;
        this.seekBarSecond = seekBarSecond;
    }

    @Override
    public final void onClick(View v) {
        // Several arguments share a type: four ImageViews, two FilterAdapters and two
        // RangeSeekBars. Swapping two of them still compiles but hands the wrong view on, so this
        // order must stay in step with callApplyDefault's parameters. The clicked view goes last.
        AppDialogHelper$27.callApplyDefault(
                helper, callback, activity, imageFirst, imageSecond, scrollView, imageThird,
                animationFirst, animationSecond, titleText, imageFourth, container,
                seekBarFirst, seekBarSecond, v
        );
    }
}
