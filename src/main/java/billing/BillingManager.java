/*
 * Holds one shared Google Play BillingClient and routes its purchase updates to whichever
 * PurchaseListener was registered last. init builds the client from the application context, with
 * pending purchases enabled and a listener that forwards into dispatchPurchases, then starts a
 * connection. A failed setup or a dropped service hands off to reconnect, which retries on a
 * background thread. OrderPaymentHelper reads the client through getBillingClient and registers
 * its listener and order id here after a billing flow launches, so init has to run first. end
 * closes the connection and drops the client, so a later init builds a new one.
 */
package billing;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import app.utils.ThreadUtils;

public class BillingManager {

    private static BillingManager instance;

    /**
     * Null until init and again after end; getBillingClient returns whatever this holds, and
     * isReady treats null as not ready.
     */
    private BillingClient billingClient;
    /**
     * Set together with orderId by setPurchaseListener; each call replaces both, so only the most
     * recently launched flow receives updates.
     */
    private PurchaseListener purchaseListener;
    private String orderId;

    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    private BillingManager() {
    }

    /**
     * 全局购买回调，转发给当前的监听
     */
    private void dispatchPurchases(BillingResult billingResult, List<Purchase> purchases) {

        // Updates that arrive while no listener is registered are dropped.
        if (purchaseListener != null) {
            purchaseListener.onPurchasesUpdated(billingResult, purchases);
        }

    }

    /**
     * Notified only when a setup attempt started by startConnection finishes with OK; setups
     * retried by reconnect never call it.
     */
    public static abstract class SetupCallback {
        public abstract void onReady();
    }

    private void startConnection(SetupCallback callback) {
        // When already connected it returns without calling the callback, so a second init does
        // not trigger onReady.
        if (isReady()) {
            return;
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (callback != null) {
                        callback.onReady();
                    }
                } else {
                    // Any non-OK setup response goes to background retries instead of the
                    // callback.
                    reconnect();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                reconnect();
            }
        });
    }

    /**
     * A null context is ignored. The client is built only when absent, so repeated calls reuse it
     * and only try to connect; the application context is used so the shared instance does not
     * keep an Activity.
     */
    public void init(Context context, SetupCallback callback) {
        if (context == null) {
            return;
        }

        if (billingClient == null) {
            billingClient = BillingClient
                    .newBuilder(context.getApplicationContext())
                    .enablePendingPurchases()
                    .setListener((billingResult, purchases) -> dispatchPurchases(billingResult, purchases))
                    .build();
        }
        startConnection(callback);
    }

    public void end() {
        if (billingClient != null) {
            billingClient.endConnection();
            // Clearing the field lets a later init build a fresh client.
            billingClient = null;
        }
    }

    public void setPurchaseListener(PurchaseListener purchaseListener, String orderId) {
        this.purchaseListener = purchaseListener;
        this.orderId = orderId;
    }

    // 后台重新连接，最多尝试两次
    private void reconnect() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // One-element array so the anonymous listener can write the flag the loop reads.
                final boolean[] isConnected = {false};
                // count starts at 1 and rises after each attempt, so at most two startConnection
                // calls run: a first attempt that has not reported OK leaves count at 2 and a
                // second one follows, then count 3 ends the loop. The flag is set only from the
                // asynchronous callback, and exceptions from startConnection are swallowed so the
                // loop still moves on.
                int count = 1;
                do {
                    try {
                        billingClient.startConnection(new BillingClientStateListener() {
                            @Override
                            public void onBillingSetupFinished(BillingResult billingResult) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    isConnected[0] = true;
                                }
                            }

                            @Override
                            public void onBillingServiceDisconnected() {

                            }
                        });
                    } catch (Exception e) {
                    }
                    count++;
                } while (count <= 2 && !isConnected[0]);
            }
        });
    }

    public BillingClient getBillingClient() {
        return billingClient;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * False before init and after end; otherwise it reflects the client's own ready state.
     */
    public boolean isReady() {
        return billingClient != null && billingClient.isReady();
    }
}
