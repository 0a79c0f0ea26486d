package com.galrafen.you.libs.widget;

import android.view.View;

    /**
     * On purchase success, unlocks the filter dialog in place.
     */
    class AppDialogHelper$26$1$1 extends AppDialogHelper.PayCallBack {
        final AppDialogHelper$26$1 this$1;
        AppDialogHelper$26$1$1(AppDialogHelper$26$1 this$1) {
            this.this$1 = this$1;
        }

        @Override
        public void onPaySuccess() {
            this.this$1.this$0.val$onclick.onPaySuccess();
            this.this$1.this$0.val$overlay.setVisibility(View.GONE);
            this.this$1.this$0.val$premiumBadge.setVisibility(View.GONE);
            this.this$1.this$0.val$nestedScrollView.setScrollingEnabled(true);
        }
    }
