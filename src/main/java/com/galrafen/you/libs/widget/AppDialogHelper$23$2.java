package com.galrafen.you.libs.widget;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import hf.o_2;

import res.AnimRes;

import app.utils.StorageKt;
import app.utils.ViewUtils;

import we.f_2;

    class AppDialogHelper$23$2 implements f_2<o_2> {
        final AppDialogHelper$23 this$0;

        AppDialogHelper$23$2(AppDialogHelper$23 this$0) {
            this.this$0 = this$0;
        }

        /**
         * Until a first payment succeeds, a purchase needs the agreement checkbox ticked;
         * otherwise the agreement row shakes and nothing is bought.
         */
        @Override
        public void accept(o_2 click) throws Throwable {
            // 首次支付需先同意服务协议
            if (!StorageKt.getStore().getBoolean("first_pay_agreement", false)) {
                AppDialogHelper$23 outer = this.this$0;
                if (!outer.val$hasPay[0]) {
                    Animation animation = AnimationUtils.loadAnimation(outer.val$context, AnimRes.shake);
                    this.this$0.val$llPayAgreement.startAnimation(animation);
                    return;
                }
            }
            if (ViewUtils.isActivityAlive(this.this$0.val$context))
                ProgressUtil.show(this.this$0.val$context);
            // Queries the subscription SKU for the selected product; the listener continues the
            // flow.
            this.this$0.val$orderPaymentHelper.querySkuDetails(new AppDialogHelper$23$2$1(this), "subs",
                    this.this$0.val$priceAdapter[0].getSelectedItem().getProduct_id());
        }
    }
