package com.galrafen.you.libs.widget;

import com.galrafen.you.libs.base.BaseApplication;

import app.utils.EventTracker;

    /**
     * "Try again" on the pay-failed dialog clicks the upgrade button again, which repeats the
     * agreement and throttle checks.
     */
    class AppDialogHelper$23$2$1$2 extends DialogClickBack {
        final AppDialogHelper$23$2$1 this$2;
        AppDialogHelper$23$2$1$2(AppDialogHelper$23$2$1 this$2) {
            this.this$2 = this$2;
        }

        @Override
        public void onConfirm() {
            EventTracker.instance.track(BaseApplication.getInstance().getContext(), "click_popup_tia");
            this.this$2.this$1.this$0.val$tv_vip_upgrade.performClick();
        }

        @Override
        public void onCancel() {
            EventTracker.instance.track(BaseApplication.getInstance().getContext(), "click_popup_abandon");
        }
    }
