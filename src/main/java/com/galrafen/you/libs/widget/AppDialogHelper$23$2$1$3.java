package com.galrafen.you.libs.widget;

import android.app.AlertDialog;

import com.galrafen.you.libs.http.api.HttpSubscriber;

import core.AppConfig;
import core.AppEventBus;
import core.AppState;

import event.PaymentEndEvent;
import event.PaymentSuccessEvent;

import app.utils.StorageKt;

    /**
     * Result of confirming a paid order. Every path hides the progress indicator and clears
     * payDialogShowing. A transport error keeps the VIP dialog open; a server failure closes it.
     */
    class AppDialogHelper$23$2$1$3 extends HttpSubscriber {
        final AppDialogHelper$23$2$1 this$2;
        AppDialogHelper$23$2$1$3(AppDialogHelper$23$2$1 this$2) {
            this.this$2 = this$2;
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            AppState.payDialogShowing = false;
            AppEventBus.getInstance().post(new PaymentEndEvent());
            ProgressUtil.dismiss();
        }

        @Override
        protected void onFailure(int errno, String message) {
            AppState.payDialogShowing = false;
            AppEventBus.getInstance().post(new PaymentEndEvent());
            AlertDialog dialog = this.this$2.this$1.this$0.val$dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            ProgressUtil.dismiss();
        }

        @Override
        protected void onSuccess(Object entity, String msg) {
            ProgressUtil.dismiss();
            // Marks the agreement accepted, so later purchases skip the checkbox and use the
            // agreed banner heights.
            StorageKt.getStore().putBoolean("first_pay_agreement", true);
            AppState.payDialogShowing = false;
            AppEventBus.getInstance().post(new PaymentEndEvent());
            AppConfig.getInstance().update("vip", Boolean.TRUE);
            AppEventBus.getInstance().post(new PaymentSuccessEvent());
            AlertDialog dialog = this.this$2.this$1.this$0.val$dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
            AppDialogHelper.PayCallBack callBack = this.this$2.this$1.this$0.val$callBack;
            if (callBack != null) {
                callBack.onPaySuccess();
            }
        }
    }
