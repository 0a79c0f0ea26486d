package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.filter.ui.FilterAdapter;
import app.filter.ui.FilterListener;

import com.galrafen.you.libs.widget.rangeseekbar.RangeSeekBar;

import core.AppConfig;

import res.ColorIds;
import res.DrawableIds;

import app.utils.TapThrottle;

    /**
     * Same behaviour as the lower-grid listener but attached to the feature grid. The reset action
     * is a lambda calling applyDefaultFilter, with fields copied to locals first.
     */
    class AppDialogHelper$27 implements FilterListener {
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

        /**
         * Mirrors onResetClick but also reports the upsell for non-VIP users. A missing AppConfig
         * counts as allowed, so the reset is performed.
         */
        private void applyDefaultFilter(AppDialogHelper.DialogCallBack callBack, Activity activity, ImageView overlay, ImageView premiumBadge, LockableNestedScrollView scrollView, ImageView resetIcon, FilterAdapter adapter, FilterAdapter featureAdapter, TextView clearText, ImageView lockIcon, LinearLayout layout, RangeSeekBar ageBar, RangeSeekBar distanceBar, View v) {
            callBack.onResetClick();
            if (AppConfig.getInstance() != null && !AppConfig.getInstance().isVip()) {
                if (TapThrottle.isFastClick()) return;
                AppDialogHelper.showVipDialog(activity,"match/filter",7,new AppDialogHelper.PayCallBack() {
					@Override
                        public void onPaySuccess() {
						callBack.onPaySuccess();
						overlay.setVisibility(View.GONE);
						premiumBadge.setVisibility(View.GONE);
						scrollView.setScrollingEnabled(true);
					}
				}, null, "");
				AppDialogHelper.reportFilterVipToasted();
            } else {
                resetIcon.setImageResource(DrawableIds.ic_reset_gray);
                adapter.reset();
                featureAdapter.reset();
                clearText.setTextColor(activity.getResources().getColor(ColorIds.color_FF999999));
                lockIcon.setImageResource(DrawableIds.ic_reset_gray);
                layout.setOnClickListener(null);
                ageBar.setRangeProgress(18.0F, 45.0F);
                distanceBar.setProgress(10.0F);
                resetIcon.setOnClickListener(null);
            }
        }

        @Override
        public void onFilterChanged() {
            if (val$adapter.getSelectedFeatures().size() <= 0 && val$filterAdapter2.getSelectedFeatures().size() <= 0) {
                val$clearText.setTextColor(val$activity.getResources().getColor(ColorIds.color_FF999999));
                val$iv_vip_lock.setImageResource(DrawableIds.ic_reset_gray);
                val$ll_age_all.setOnClickListener(null);
                AppDialogHelper.updateResetButton(val$ageSeekBar, val$distanceSeekBar, val$ageReset, val$adapter, val$filterAdapter2, val$clearText, val$activity, val$iv_vip_lock, val$ll_age_all, val$onclick, val$premiumBadge, val$nestedScrollView, val$overlay);
            } else {
                val$clearText.setTextColor(val$activity.getResources().getColor(ColorIds.color_FFFF431A));
                val$iv_vip_lock.setImageResource(DrawableIds.iv_reset_save);
                val$ageReset.setImageResource(DrawableIds.iv_reset_save);
                ImageView resetIcon = val$ageReset;
                AppDialogHelper.DialogCallBack back = val$onclick;
                Activity activity = val$activity;
                ImageView overlay = val$overlay;
                ImageView premiumBadge = val$premiumBadge;
                LockableNestedScrollView scrollView = val$nestedScrollView;
                FilterAdapter adapter = val$adapter;
                FilterAdapter featureAdapter = val$filterAdapter2;
                TextView clearText = val$clearText;
                ImageView lockIcon = val$iv_vip_lock;
                LinearLayout layout = val$ll_age_all;
                RangeSeekBar ageBar = val$ageSeekBar;
                RangeSeekBar distanceBar = val$distanceSeekBar;
                resetIcon.setOnClickListener(v -> applyDefaultFilter(back, activity, overlay, premiumBadge, scrollView, resetIcon, adapter, featureAdapter, clearText, lockIcon, layout, ageBar, distanceBar, v));
                val$ll_age_all.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Checks the defaults before onClearFeatures, unlike the lower-grid
                        // listener, which calls back first.
                        if ((int) val$ageSeekBar.getLeftSeekBar().getProgress() == 18 && (int) val$ageSeekBar.getRightSeekBar().getProgress() == 45 && (int) val$distanceSeekBar.getLeftSeekBar().getProgress() == 10) {
                            val$ageReset.setImageResource(DrawableIds.ic_reset_gray);
                            val$ageReset.setOnClickListener(null);
                        }
                        val$onclick.onClearFeatures();
                        val$adapter.reset();
                        val$filterAdapter2.reset();
                        val$clearText.setTextColor(val$activity.getResources().getColor(ColorIds.color_FF999999));
                        val$iv_vip_lock.setImageResource(DrawableIds.ic_reset_gray);
                        val$ll_age_all.setOnClickListener(null);
                    }
                });
            }
        }

        AppDialogHelper$27(FilterAdapter adapter, FilterAdapter featureAdapter, TextView clearText, Activity activity, ImageView lockIcon, ImageView resetIcon, AppDialogHelper.DialogCallBack onclick, ImageView overlay, ImageView premiumBadge, LockableNestedScrollView scrollView, LinearLayout layout, RangeSeekBar ageBar, RangeSeekBar distanceBar) {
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
