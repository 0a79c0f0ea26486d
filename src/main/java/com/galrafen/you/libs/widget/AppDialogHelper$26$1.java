package com.galrafen.you.libs.widget;

import android.view.View;
import android.widget.ImageView;

import core.AppConfig;

import res.ColorIds;
import res.DrawableIds;

import app.utils.TapThrottle;

    /**
     * Full reset from the age reset button. Non-VIP users get the upsell and a report instead, and
     * nothing is reset.
     */
    class AppDialogHelper$26$1 implements View.OnClickListener {
        final AppDialogHelper$26 this$0;
        AppDialogHelper$26$1(AppDialogHelper$26 this$0) {
            this.this$0 = this$0;
        }
        @Override public void onClick(View v) {
            this.this$0.val$onclick.onResetClick();
            if (AppConfig.getInstance() != null && !AppConfig.getInstance().isVip()) {
                if (TapThrottle.isFastClick()) return;
                AppDialogHelper.showVipDialog(this.this$0.val$activity, "match/filter", 7, new AppDialogHelper$26$1$1(this), null, "");
                AppDialogHelper.reportFilterVipToasted();
                return;
            }
            ImageView resetIcon = this.this$0.val$ageReset;
            resetIcon.setImageResource(DrawableIds.ic_reset_gray);
            this.this$0.val$adapter.reset();
            this.this$0.val$filterAdapter2.reset();
            AppDialogHelper$26 outer = this.this$0;
            outer.val$clearText.setTextColor(outer.val$activity.getResources().getColor(ColorIds.color_FF999999));
            this.this$0.val$iv_vip_lock.setImageResource(DrawableIds.ic_reset_gray);
            this.this$0.val$ll_age_all.setOnClickListener(null);
            this.this$0.val$ageSeekBar.setRangeProgress(18.0F, 45.0F);
            this.this$0.val$distanceSeekBar.setProgress(10.0F);
            this.this$0.val$ageReset.setOnClickListener(null);
        }
    }
