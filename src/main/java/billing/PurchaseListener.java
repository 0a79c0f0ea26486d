/*
 * Callbacks for the billing code: loaded product details and purchase updates, the latter also
 * sent a disconnected result when a query finds no connection; both default to no-ops.
 */
package billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseListener {
    /**
     * 查询商品的回调
     */
    default void onProductDetailsLoaded(List<ProductDetails> productDetailsList) {

    }

    /**
     * 购买结果回调，不一定要处理
     */
    default void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }
}
