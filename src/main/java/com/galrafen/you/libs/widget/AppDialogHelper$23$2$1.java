package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.text.TextUtils;

import billing.BillingManager;
import billing.OrderPaymentHelper;
import billing.PurchaseListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.j_2;
import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.http.HttpRequest;

import java.util.List;

import app.utils.EventTracker;
import app.utils.ViewUtils;

    class AppDialogHelper$23$2$1 implements PurchaseListener {
        final AppDialogHelper$23$2 this$1;
        AppDialogHelper$23$2$1(AppDialogHelper$23$2 this$1) {
            this.this$1 = this$1;
        }

        /**
         * Code 0 is success and 1 is user cancel. A failure with a known order id is reported to
         * the server. Any code other than 0 or 1 shows the pay-failed dialog, and -1 also
         * reinitialises billing.
         */
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            PurchaseListener.super.onPurchasesUpdated(billingResult, purchases);
            if (billingResult.getResponseCode() != 0 && !TextUtils.isEmpty(BillingManager.getInstance().getOrderId())) {
                HttpRequest.post("v2/orders/pay_failed", new AppDialogHelper$23$2$1$1(this), "order_id", BillingManager.getInstance().getOrderId(), "purchase_token", "", "reason", "pull up the payment after:" + billingResult.getResponseCode());
            }
            if (billingResult.getResponseCode() != 1 && billingResult.getResponseCode() != 0) {
                EventTracker.instance.track(BaseApplication.getInstance().getContext(), "pay_failed_popup_show");
                AppDialogKtHelperKt.showPayFailedDialog(this.this$1.this$0.val$context, new AppDialogHelper$23$2$1$2(this));
                if (billingResult.getResponseCode() == -1 && ViewUtils.isActivityAlive(this.this$1.this$0.val$context)) {
                    BillingManager.getInstance().init(this.this$1.this$0.val$context, null);
                }
                return;
            }
            if (purchases != null && purchases.size() != 0) {
                if (ViewUtils.isActivityAlive(this.this$1.this$0.val$context)) {
                    ProgressUtil.showLoading(this.this$1.this$0.val$context);
                }
                // Confirms using the token of the last purchase in the list.
                HttpRequest.post("v2/orders/paid", new AppDialogHelper$23$2$1$3(this), "order_id", BillingManager.getInstance().getOrderId(), "purchase_token", purchases.get(purchases.size() - 1).c(), "reason", "");
            }
        }

        /**
         * Starts the purchase with the first returned product. With none found it shows a toast on
         * the UI thread and hides the progress indicator.
         */
        @Override
        public void onProductDetailsLoaded(List<j_2> pds) {
            PurchaseListener.super.onProductDetailsLoaded(pds);
            if (pds != null && pds.size() > 0) {
                this.this$1.this$0.selectedProduct = pds.get(0);
                AppDialogHelper$23 outer = this.this$1.this$0;
                OrderPaymentHelper paymentHelper = outer.val$orderPaymentHelper;
                Activity activity = outer.val$context;
                j_2 product = outer.selectedProduct;
                String source = this.this$1.this$0.val$from + "/vip/" + this.this$1.this$0.val$priceAdapter[0].getSelectedItem().getCategory();
                AppDialogHelper$23 outer1 = this.this$1.this$0;
                paymentHelper.startPurchase(this, activity, product, 0, source, outer1.val$rommTargetUid,
                        outer1.val$priceAdapter[0].getSelectedItem().getIs_discounted(),
                        this.this$1.this$0.val$priceAdapter[0].getSelectedItem().getOffer_id());
                return;
            }
            if (ViewUtils.isActivityAlive(this.this$1.this$0.val$context)) {
                this.this$1.this$0.val$context.runOnUiThread(new AppDialogHelper$23$2$1$4(this));
            }
            ProgressUtil.dismiss();
        }
    }
