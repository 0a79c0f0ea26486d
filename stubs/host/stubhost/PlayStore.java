/*
 * Answers the billing library's binder calls from a static catalog filled by addSubscription and
 * addProduct; nothing here clears it, so it is shared by every instance. Product queries return
 * the catalog JSON for the asked ids whose type matches, and purchase lists are always empty. A
 * buy for a known product returns a PendingIntent to BuyScreen, carrying the product and, for a
 * subscription, the offer matching the first token in the request. BuyScreen sets a cancelled
 * result as soon as it is created, and its button replaces that with an error.
 */
package stubhost;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzac;
import com.google.android.gms.internal.play_billing.zzae;
import com.google.android.gms.internal.play_billing.zzag;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzak;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzap;
import com.google.android.gms.internal.play_billing.zzy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Play Store's billing service, which the real billing library (7.1.1) binds to and which this
 * host has no Play Store to give (TestBaseApplication hands it to Robolectric's bindService). It is not a store:
 * it answers the product details of the products put in its catalog (as a developer sets them up in Play Console)
 * and leaves every account unpaid: a buy request for a product it sells opens its buy screen ({@link BuyScreen}),
 * whose answer is a purchase not made, and nobody owns anything.
 */
public final class PlayStore extends Binder implements zzan {

    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    private static final int OK = 0;
    private static final int USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5, ERROR = 6;
    /** The buy screen, as the Play Store's package holds it. */
    public static final ComponentName BUY_SCREEN = new ComponentName(PACKAGE, BuyScreen.class.getName());

    /** product id -> its details, as the library's ProductDetails reads them. */
    private static final Map<String, JSONObject> catalog = new ConcurrentHashMap<>();

    private final Context context;

    public PlayStore(Context context) {
        this.context = context.getApplicationContext();
        attachInterface(this, "com.android.vending.billing.IInAppBillingService");
    }

    /** Puts a subscription in the catalog with its base plan and the offers on that plan, each with its own token. */
    public static void addSubscription(String productId, String basePlanId, String... offerIds) {
        try {
            JSONArray plans = new JSONArray().put(offer(productId, basePlanId, ""));
            for (String offerId : offerIds) plans.put(offer(productId, basePlanId, offerId));
            catalog.put(productId, product(productId, "subs").put("subscriptionOfferDetails", plans));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The base plan itself (offer id "") or an offer on it. */
    private static JSONObject offer(String productId, String basePlanId, String offerId) throws JSONException {
        String token = productId + "/" + basePlanId + (offerId.isEmpty() ? "" : "/" + offerId);
        return new JSONObject().put("basePlanId", basePlanId).put("offerId", offerId).put("offerIdToken", token)
                .put("pricingPhases", new JSONArray());
    }

    /** Puts a one-time product in the catalog. */
    public static void addProduct(String productId) {
        try {
            catalog.put(productId, product(productId, "inapp"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject product(String productId, String type) throws JSONException {
        return new JSONObject().put("productId", productId).put("type", type).put("title", productId).put("name", productId);
    }

    private static Bundle answer(int code) {
        Bundle b = new Bundle();
        b.putInt("RESPONSE_CODE", code);
        return b;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Every billing API level and product type is supported. */
    @Override
    public int zza(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public int zzy(int apiVersion, String packageName, String type) {
        return OK;
    }

    @Override
    public int zzc(int apiVersion, String packageName, String type, Bundle extras) {
        return OK;
    }

    /** Product details: those of the asked ids that the catalog holds with the asked type. */
    @Override
    public Bundle zzl(int apiVersion, String packageName, String type, Bundle ids, Bundle extras) {
        ArrayList<String> details = new ArrayList<>();
        for (String id : ids.getStringArrayList("ITEM_ID_LIST")) {
            JSONObject product = catalog.get(id);
            if (product != null && product.optString("type").equals(type)) details.add(product.toString());
        }
        Bundle b = answer(OK);
        b.putStringArrayList("DETAILS_LIST", details);
        return b;
    }

    /** The purchases owned: none. */
    @Override
    public Bundle zzi(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle b = answer(OK);
        for (String key : new String[]{"INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST"}) {
            b.putStringArrayList(key, new ArrayList<>());
        }
        return b;
    }

    @Override
    public Bundle zzj(int apiVersion, String packageName, String type, String continuationToken, Bundle extras) {
        return zzi(apiVersion, packageName, type, continuationToken);
    }

    /**
     * A buy request: a product the catalog sells with the asked type gets the intent of the buy screen, for a
     * subscription with the base plan or offer whose token the request names.
     */
    @Override
    public Bundle zzg(int apiVersion, String packageName, String sku, String type, String payload, Bundle extras) {
        JSONObject product = catalog.get(sku);
        if (product == null || !product.optString("type").equals(type)) return answer(ITEM_UNAVAILABLE);
        Intent buy = new Intent().setComponent(BUY_SCREEN).putExtra("productId", sku);
        JSONArray offers = product.optJSONArray("subscriptionOfferDetails");
        if (offers != null) {
            ArrayList<String> tokens = extras.getStringArrayList("SKU_OFFER_ID_TOKEN_LIST");
            String token = tokens == null || tokens.isEmpty() ? null : tokens.get(0);
            JSONObject offer = null;
            for (int i = 0; i < offers.length(); i++) {
                if (offers.optJSONObject(i).optString("offerIdToken").equals(token)) offer = offers.optJSONObject(i);
            }
            if (offer == null) return answer(DEVELOPER_ERROR);
            buy.putExtra("basePlanId", offer.optString("basePlanId")).putExtra("offerId", offer.optString("offerId"));
        }
        Bundle b = answer(OK);
        b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return b;
    }

    /**
     * The store's buy screen for one product. No payment can be taken here: its buy button answers the store's
     * error, and leaving it answers that the user cancelled; either way no purchase is made.
     */
    public static final class BuyScreen extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            answer(RESULT_CANCELED, USER_CANCELED, "The user left the buy screen");
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            TextView product = new TextView(this);
            String offerId = getIntent().getStringExtra("offerId");
            product.setText(getIntent().getStringExtra("productId") + (offerId == null || offerId.isEmpty() ? "" : " (" + offerId + ")"));
            Button buy = new Button(this);
            buy.setText("Buy");
            buy.setOnClickListener(v -> {
                answer(RESULT_OK, ERROR, "No payment can be taken here");
                finish();
            });
            layout.addView(product);
            layout.addView(buy);
            setContentView(layout);
        }

        private void answer(int resultCode, int responseCode, String message) {
            setResult(resultCode, new Intent().putExtra("RESPONSE_CODE", responseCode).putExtra("DEBUG_MESSAGE", message));
        }
    }

    /** Consuming, acknowledging and the older buy requests: no payment is taken here. */
    @Override
    public Bundle zzd(int apiVersion, String packageName, String a, Bundle extras) {
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zze(int apiVersion, String packageName, String a, Bundle extras) {
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzf(int apiVersion, String packageName, String sku, String type, String payload) {
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzh(int apiVersion, String packageName, String sku, String type, Bundle extras) {
        return answer(BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle zzk(int apiVersion, String packageName, String a, Bundle extras) {
        return answer(BILLING_UNAVAILABLE);
    }

    /** The newer calls (billing config, alternative billing, external offers, in-app messages) are not answered. */
    @Override
    public void zzm(int apiVersion, String packageName, Bundle extras, zzy callback) {
    }

    @Override
    public void zzn(int apiVersion, String packageName, Bundle extras, zzaa callback) {
    }

    @Override
    public void zzo(int apiVersion, String packageName, Bundle extras, zzac callback) {
    }

    @Override
    public void zzp(int apiVersion, String packageName, Bundle extras, zzae callback) {
    }

    @Override
    public void zzq(int apiVersion, String packageName, Bundle extras, zzag callback) {
    }

    @Override
    public void zzr(int apiVersion, String packageName, Bundle extras, zzai callback) {
    }

    @Override
    public void zzs(int apiVersion, String packageName, Bundle extras, zzak callback) {
    }

    @Override
    public void zzt(int apiVersion, String packageName, Bundle extras, zzap callback) {
    }
}
