package com.galrafen.you.libs.widget;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.galrafen.you.libs.bean.PremiumPayFailBean;
import com.galrafen.you.libs.dialog.LimitedTimeBenefitsDialog;
import com.galrafen.you.libs.http.api.HttpSubscriber;

import core.AppEventBus;
import core.AppState;

import event.BooleanEvent;
import event.PaymentEndEvent;

import app.utils.StorageKt;
import app.utils.ViewUtils;

    class AppDialogHelper$23$2$1$1 extends HttpSubscriber<JSONObject> {
        final AppDialogHelper$23$2$1 this$2;
        AppDialogHelper$23$2$1$1(AppDialogHelper$23$2$1 this$2) {
            this.this$2 = this$2;
        }

        @Override
        protected void onSuccess(JSONObject entity, String msg) {
            // When the server offers a discount after a failed payment, it stores the new end
            // time, closes the VIP dialog with the usual end-of-payment signals, and opens the
            // limited-time offer for the same product.
            PremiumPayFailBean premiumPayFailBean = new Gson().fromJson(entity.toJSONString(), PremiumPayFailBean.class);
            if (premiumPayFailBean.getPop_discount()) {
                StorageKt.getStore().putLong("premium_time", premiumPayFailBean.getResidue_time());
                AppEventBus.getInstance().post(new BooleanEvent(Boolean.TRUE));
                if (this.this$2.this$1.this$0.val$dialog != null) {
                    AppState.payDialogShowing = false;
                    AppEventBus.getInstance().post(new PaymentEndEvent());
                    this.this$2.this$1.this$0.val$dialog.dismiss();
                }
                if (ViewUtils.isActivityAlive(this.this$2.this$1.this$0.val$context)) {
                    AppDialogHelper$23 outer = this.this$2.this$1.this$0;
                    new LimitedTimeBenefitsDialog(outer.val$from + "/vip_discount", outer.val$context, outer.selectedProduct).show();
                }
            }
        }

        @Override
        protected void onFailure(int errno, String message) {}
    }
