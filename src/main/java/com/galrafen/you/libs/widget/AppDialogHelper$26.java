package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.filter.ui.FilterAdapter;
import app.filter.ui.FilterListener;

import com.galrafen.you.libs.widget.rangeseekbar.RangeSeekBar;

import res.ColorIds;
import res.DrawableIds;

    /**
     * Listener for the lower feature grid. With nothing selected in either grid, the clear
     * controls are greyed and the age reset button follows updateResetButton. With a selection,
     * the clear action and reset are armed.
     */
    class AppDialogHelper$26 implements FilterListener {
        final FilterAdapter val$adapter;
        final FilterAdapter val$filterAdapter2;
        final TextView val$clearText;
        final Activity val$activity;
        final ImageView val$iv_vip_lock;
        final ImageView val$ageReset;
        final AppDialogHelper.DialogCallBack val$onclick;
        final ImageView val$overlay;
        final ImageView val$premiumBadge;
        final LockableNestedScrollView val$nestedScrollView;
        final LinearLayout val$ll_age_all;
        final RangeSeekBar val$ageSeekBar;
        final RangeSeekBar val$distanceSeekBar;

        @Override
        public void onFilterChanged() {
            if (val$adapter.getSelectedFeatures().size() <= 0 && val$filterAdapter2.getSelectedFeatures().size() <= 0) {
                // This class refreshes the age reset before greying the clear controls; the
                // feature-grid listener does the reverse. The two steps affect different views, so
                // the order does not change the result.
                AppDialogHelper.updateResetButton(val$ageSeekBar, val$distanceSeekBar, val$ageReset, val$adapter, val$filterAdapter2, val$clearText, val$activity, val$iv_vip_lock, val$ll_age_all, val$onclick,
                        val$premiumBadge, val$nestedScrollView, val$overlay);
                val$clearText.setTextColor(val$activity.getResources().getColor(ColorIds.color_FF999999));
                val$iv_vip_lock.setImageResource(DrawableIds.ic_reset_gray);
                val$ll_age_all.setOnClickListener(null);
            } else {
                val$clearText.setTextColor(val$activity.getResources().getColor(ColorIds.color_FFFF431A));
                val$iv_vip_lock.setImageResource(DrawableIds.iv_reset_save);
                val$ageReset.setImageResource(DrawableIds.iv_reset_save);
                // Any feature selection arms the age reset too, even when age and distance are at
                // their defaults.
                val$ageReset.setOnClickListener(new AppDialogHelper$26$1(this));
                val$ll_age_all.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        val$onclick.onClearFeatures();
                        // Greys the age reset only when age and distance are already at defaults;
                        // otherwise it stays armed for them.
                        if ((int) val$ageSeekBar.getLeftSeekBar().getProgress() == 18 && (int) val$ageSeekBar.getRightSeekBar().getProgress() == 45 && (int) val$distanceSeekBar.getLeftSeekBar().getProgress() == 10) {
                            val$ageReset.setImageResource(DrawableIds.ic_reset_gray);
                            val$ageReset.setOnClickListener(null);
                        }
                        val$adapter.reset();
                        val$filterAdapter2.reset();
                        val$clearText.setTextColor(val$activity.getResources().getColor(ColorIds.color_FF999999));
                        val$iv_vip_lock.setImageResource(DrawableIds.ic_reset_gray);
                        val$ll_age_all.setOnClickListener(null);
                    }
                });
            }
        }

        AppDialogHelper$26(FilterAdapter adapter, FilterAdapter featureAdapter, TextView clearText, Activity activity, ImageView lockIcon, ImageView resetIcon, AppDialogHelper.DialogCallBack onclick, ImageView overlay, ImageView premiumBadge, LockableNestedScrollView scrollView, LinearLayout layout, RangeSeekBar ageBar, RangeSeekBar distanceBar) {
            this.val$adapter = adapter;
            this.val$filterAdapter2 = featureAdapter;
            this.val$clearText = clearText;
            this.val$activity = activity;
            this.val$iv_vip_lock = lockIcon;
            this.val$ageReset = resetIcon;
            this.val$onclick = onclick;
            this.val$overlay = overlay;
            this.val$premiumBadge = premiumBadge;
            this.val$nestedScrollView = scrollView;
            this.val$ll_age_all = layout;
            this.val$ageSeekBar = ageBar;
            this.val$distanceSeekBar = distanceBar;
        }
    }
