/*
 * Runs a Google Play purchase in two stages: querySkuDetails loads ProductDetails for the given
 * ids and hands them to a PurchaseListener, then startPurchase creates a server order and launches
 * the billing flow for one product. The order is created with a POST to v2/orders, and billing
 * starts only in its success callback. That callback picks a one-time flow, a new subscription
 * with a chosen offer token, or a replacement that first looks up an existing subscription
 * purchase token. After a launch that returns OK it records an Adjust event chosen from the item
 * id and registers the listener and order id on BillingManager, so purchase updates reach the
 * caller. Other launch codes are reported to v2/orders/pay_failed. Every billing call goes through
 * BillingManager's shared client, so that client must already be initialized.
 */
package billing;

import android.app.Activity;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.alibaba.fastjson.JSONObject;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.galrafen.you.libs.http.HttpRequest;
import com.galrafen.you.libs.http.api.EmptyHttpSubscriber;
import com.galrafen.you.libs.http.api.HttpSubscriber;
import com.galrafen.you.libs.payutil.bean.OrderFatherInfo;
import com.galrafen.you.libs.widget.ProgressUtil;

import okhttp3.ResponseBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.session.AppConfig;
import app.utils.JsonUtil;
import app.utils.ToastUtils;

/**
 * 支付帮助类
 */
public class OrderPaymentHelper {

    /**
     * Forwards the loaded details only on OK, and only when a listener was given; on any other
     * response it closes the progress dialog and the listener receives no callback.
     */
    private static void handleQueryResult(PurchaseListener listener, BillingResult billingResult, List<ProductDetails> productDetailsList) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            if (listener != null) {
                listener.onProductDetailsLoaded(productDetailsList);
            }
        } else {
            ProgressUtil.dismiss();
        }
    }

    /**
     * 上报订单支付失败信息
     */
    private void reportPayFailed(OrderFatherInfo orderFatherInfo, int responseCode) {
        // The three subscriber callbacks are empty, so the outcome of this report is neither
        // retried nor shown. The purchase token is sent as an empty string and the reason carries
        // the launch response code, e.g. code 7 gives "pull up the payment fail:7".
        HttpRequest.post("v2/orders/pay_failed", new HttpSubscriber<Object>() {
            @Override
            public void onNext(ResponseBody object) {

            }

            @Override
            protected void onSuccess(Object data, String msg) {

            }

            @Override
            protected void onFailure(int code, String message) {

            }
        }, "order_id", orderFatherInfo.getOrder().getId(), "purchase_token", "", "reason", "pull up the payment fail:" + responseCode);
    }

    /**
     * 上报adjust的购买统计事件
     */
    private void trackPurchaseEvent(String itemId, boolean isTemp) {
        // Matches itemId by substring in a fixed order and the first matching branch wins, each
        // ending in return. A vip id is checked against the temporary flag before any other rule,
        // and within a group the number checks run in sequence: "video_30" contains no "5" and no
        // "10", so it reaches the "30" branch, while "photo_50" stops at the "5" branch.
        if (itemId.contains("vip") && isTemp) {
            if (itemId.contains("monthly")) {
                Adjust.trackEvent(new AdjustEvent("81i9bx"));
            } else if (itemId.contains("quarterly")) {
                Adjust.trackEvent(new AdjustEvent("5ara7p"));
            } else {
                Adjust.trackEvent(new AdjustEvent("1vpra0"));
            }
            return;
        }

        // Non-temporary vip ids; like the photo, video and flash groups, this one has a fallback
        // event when no period word matches.
        if (itemId.contains("vip")) {
            if (itemId.contains("monthly")) {
                Adjust.trackEvent(new AdjustEvent("6d0gsi"));
            } else if (itemId.contains("quarterly")) {
                Adjust.trackEvent(new AdjustEvent("ydqf9a"));
            } else {
                Adjust.trackEvent(new AdjustEvent("r43svy"));
            }
            return;
        }
        // Numeric checks are plain substring tests, so the first of "5", "10", "30" found anywhere
        // in the id decides the event.
        if (itemId.contains("photo")) {
            if (itemId.contains("5")) {
                Adjust.trackEvent(new AdjustEvent("3s885q"));
            } else if (itemId.contains("10")) {
                Adjust.trackEvent(new AdjustEvent("33891p"));

            } else if (itemId.contains("30")) {
                Adjust.trackEvent(new AdjustEvent("yc7v5v"));

            } else {
                Adjust.trackEvent(new AdjustEvent("ly7tva"));
            }
            return;
        }

        if (itemId.contains("video")) {
            if (itemId.contains("5")) {
                Adjust.trackEvent(new AdjustEvent("hu1fej"));
            } else if (itemId.contains("10")) {
                Adjust.trackEvent(new AdjustEvent("dbobrb"));
            } else if (itemId.contains("30")) {
                Adjust.trackEvent(new AdjustEvent("oz2lpg"));
            } else {
                Adjust.trackEvent(new AdjustEvent("zdxiju"));
            }
            return;
        }

        if (itemId.contains("flash")) {
            if (itemId.contains("5")) {
                Adjust.trackEvent(new AdjustEvent("oj8pu6"));
            } else {
                Adjust.trackEvent(new AdjustEvent("6ckhxw"));
            }
            return;
        }

        // Unlike the other groups, a wlm id containing none of "30", "10" or "3" records no event.
        // "30" is tested before "3" because any id containing "30" also contains "3".
        if (itemId.contains("wlm")) {
            if (itemId.contains("30")) {
                Adjust.trackEvent(new AdjustEvent("p3kbxc"));
            } else if (itemId.contains("10")) {
                Adjust.trackEvent(new AdjustEvent("ripmdu"));
            } else if (itemId.contains("3")) {
                Adjust.trackEvent(new AdjustEvent("t40tw9"));
            }
        }
    }


    /**
     * Null details close the progress dialog and return before any order is created. The order
     * POST sends product id, target as the event key, target user id and offer id. pd's own
     * product type decides one-time versus subscription, while productType only chooses between
     * the subscription branches, with 2 taking the replacement path.
     */
    public void startPurchase(PurchaseListener listener, Activity activity, ProductDetails pd, int productType, String target, String targetUserId, boolean isTemp, String offerId) {
        if (pd == null) {
            ProgressUtil.dismiss();
            return;
        }
        //创建订单
        HttpRequest.post("v2/orders", new EmptyHttpSubscriber<JSONObject>() {
            @Override
            public void onError(Throwable t) {
                // Transport errors and server-side failures both close the dialog and show the
                // message, and no billing flow is started.
                super.onError(t);
                ProgressUtil.dismiss();
                ToastUtils.showToast(t.getMessage());
            }

            @Override
            protected void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                ProgressUtil.dismiss();
                ToastUtils.showToast(msg);
            }

            @Override
            protected void onSuccess(JSONObject data, String msg) {
                super.onSuccess(data, msg);
                // The order id from this response is attached to or reported with every branch
                // below, and is what BillingManager.getOrderId returns after a successful launch.
                OrderFatherInfo orderFatherInfo = JsonUtil.parse(data, OrderFatherInfo.class);
                if (pd.getProductType().equals(BillingClient.ProductType.INAPP)) {

                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                            .setProductDetails(pd)
                            .build());

                    BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
                    // The one-time flow carries the server order id as its account identifier; the
                    // subscription branches use the AppConfig user id instead.
                    builder.setObfuscatedAccountId(orderFatherInfo.getOrder().getId());
                    BillingFlowParams billingFlowParams = builder.setProductDetailsParamsList(productDetailsParamsList)
                            .build();
                    // The launch code only tells whether the purchase screen could be opened. The
                    // final purchase result arrives later through BillingManager's client
                    // listener, which is why the listener is registered only after OK.
                    int code = BillingManager.getInstance().getBillingClient().launchBillingFlow(activity, billingFlowParams).getResponseCode();
                    ProgressUtil.dismiss();
                    if (code == BillingClient.BillingResponseCode.OK) {
                        trackPurchaseEvent(target, isTemp);
                        BillingManager.getInstance().setPurchaseListener(listener, orderFatherInfo.getOrder().getId());
                    } else {
                        //上报支付失败
                        reportPayFailed(orderFatherInfo, code);
                    }
                } else {
                    // Replacement path: the user's current subscriptions are fetched first to get
                    // the token of the one being replaced.
                    if (productType == 2) {

                        QueryPurchasesParams subscriptionQueryPurchasesParams = QueryPurchasesParams
                                .newBuilder()
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build();
                        BillingManager.getInstance().getBillingClient().queryPurchasesAsync(subscriptionQueryPurchasesParams, (billingResult, purchases) -> {
                            String purchaseToken = null;
                            // The first returned purchase's token is used. With no purchases the
                            // dialog closes and nothing else runs, so no pay-failed report is sent
                            // in that case.
                            if (purchases != null && purchases.size() > 0) {
                                purchaseToken = purchases.get(0).getPurchaseToken();
                            } else {
                                ProgressUtil.dismiss();
                            }

                            if (purchaseToken != null) {
                                // The offer token is picked from pd's offers by the same rules as
                                // the plain subscription path.
                                String offerToken = findPurchaseToken(isTemp, offerId, pd.getSubscriptionOfferDetails());
                                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(pd)
                                        .setOfferToken(offerToken)
                                        .build());
                                BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

                                // The AppConfig user id is attached only when it is non-empty.
                                if (AppConfig.getInstance().getId() != null && !TextUtils.isEmpty(AppConfig.getInstance().getId())) {
                                    builder.setObfuscatedAccountId(AppConfig.getInstance().getId());
                                }

                                // The new product replaces the subscription identified by the old
                                // purchase token, using the replacement mode value 5 passed to the
                                // library.
                                BillingFlowParams billingFlowParams = builder.setProductDetailsParamsList(productDetailsParamsList)
                                        .setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                                .setOldPurchaseToken(purchaseToken)
                                                .setSubscriptionReplacementMode(5)
                                                .build())
                                        .build();

                                // Launch the billing flow
                                int code = BillingManager.getInstance().getBillingClient().launchBillingFlow(activity, billingFlowParams).getResponseCode();
                                ProgressUtil.dismiss();
                                if (code == BillingClient.BillingResponseCode.OK) {
                                    trackPurchaseEvent(target, isTemp);
                                    BillingManager.getInstance().setPurchaseListener(listener, orderFatherInfo.getOrder().getId());
                                } else {
                                    //上报支付失败
                                    reportPayFailed(orderFatherInfo, code);
                                }

                            }
                        });
                    } else {

                        // Plain subscription path: a new subscription with no old token to
                        // replace.
                        List<ProductDetails.SubscriptionOfferDetails> offers = pd.getSubscriptionOfferDetails();

                        // Retrieve a value for "offerToken" by querying a product.
                        String offerToken = findPurchaseToken(isTemp, offerId, offers);

                        // If findPurchaseToken matched no offer, the token set here is null.
                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(pd)
                                .setOfferToken(offerToken)
                                .build());
                        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();

                        if (AppConfig.getInstance().getId() != null && !TextUtils.isEmpty(AppConfig.getInstance().getId())) {
                            builder.setObfuscatedAccountId(AppConfig.getInstance().getId());
                        }
                        BillingFlowParams billingFlowParams = builder.setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                        // Launch the billing flow
                        int code = BillingManager.getInstance().getBillingClient().launchBillingFlow(activity, billingFlowParams).getResponseCode();
                        ProgressUtil.dismiss();
                        if (code == BillingClient.BillingResponseCode.OK) {
                            trackPurchaseEvent(target, isTemp);
                            BillingManager.getInstance().setPurchaseListener(listener, orderFatherInfo.getOrder().getId());
                        } else {
                            //上报支付失败
                            reportPayFailed(orderFatherInfo, code);
                        }
                    }
                }
            }
        }, "product_id", pd.getProductId(), "event_key", target, "target_user_id", targetUserId, "offer_id", offerId);

    }


    /**
     * 根据商品类型获取谷歌商品列表
     */
    public void querySkuDetails(PurchaseListener listener, String type, String... productIds) {
        // With no ids it returns without closing the dialog or calling the listener.
        if (productIds == null || productIds.length == 0) {
            return;
        }
        // When not connected, the progress dialog is closed and the listener gets the disconnected result, so the
        // caller's pay-failed path runs (and reconnects).
        if (!BillingManager.getInstance().isReady()) {
            ProgressUtil.dismiss();
            listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED).build(), null);
            return;
        }
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : productIds) {
            productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(type)
                            .build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // The result arrives asynchronously and goes through handleQueryResult, which calls
        // onProductDetailsLoaded only on OK.
        BillingManager.getInstance().getBillingClient().queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> handleQueryResult(listener, billingResult, productDetailsList)
        );
    }

    /**
     * Picks an offer token from the subscription's offers. For a regular purchase it looks for a
     * base-plan entry with no offer id whose base plan id equals offerId; for a temporary purchase
     * it looks for the entry whose offer id equals offerId. The loop does not stop at a match, so
     * the last match wins, and with no match the result is null. E.g. offers [base "monthly";
     * offer "trial" on "monthly"] with isTemp false and offerId "monthly" give the base entry's
     * token.
     */
    private String findPurchaseToken(boolean isTemp, String offerId, List<ProductDetails.SubscriptionOfferDetails> products) {

        String offerToken = null;
        if (!isTemp) {
            for (int i = 0; i < products.size(); i++) {
                ProductDetails.SubscriptionOfferDetails item = products.get(i);
                if (TextUtils.isEmpty(item.getOfferId()) && item.getBasePlanId().equals(offerId)) {
                    offerToken = item.getOfferToken();
                }

            }
        } else {
            for (int i = 0; i < products.size(); i++) {
                ProductDetails.SubscriptionOfferDetails item = products.get(i);
                if (!TextUtils.isEmpty(item.getOfferId()) && offerId.equals(item.getOfferId())) {
                    offerToken = item.getOfferToken();
                }

            }
        }
        return offerToken;
    }
}
