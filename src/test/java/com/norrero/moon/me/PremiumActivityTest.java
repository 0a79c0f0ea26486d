/*
 * Drives the premium screen, the limited-time offer and the one-time purchase dialogs, signed in,
 * with billing talking to PlayStore and orders recorded by PremiumRoutes on the test server.
 * openPremium navigates by route and builds the screen from the intent that was started; buyAPlan
 * makes the store sell the server's plans, starts billing and buys one row; atTheStoresBuyScreen
 * then plays the billing proxy and the store's buy screen and replays the store's result into the
 * proxy. Tests then check the orders the server recorded, their states and offer ids, the
 * pay-failed popups, and that neither VIP nor flash chats were granted. setUp ends the billing
 * singleton first, so each test's init binds to the current application.
 */
package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.billingclient.api.ProxyBillingActivity;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.dialog.LimitedTimeBenefitsDialog;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.galrafen.you.libs.widget.AppDialogHelper;
import com.galrafen.you.libs.widget.TimerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.databinding.ActivityMePremiumLayoutBinding;
import app.session.AppConfig;
import app.session.AppState;
import app.utils.StorageKt;
import billing.BillingManager;
import stubhost.PlayStore;
import stubserver.PremiumRoutes;
import testsupport.Screens;
import testsupport.AppTest;
import testsupport.Drive;
import testsupport.ServerReads;
import testsupport.SignedIn;

/** The premium screen and the subscription dialog, signed in, with the Play Store stand-in behind billing. */
@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest extends AppTest {

    /**
     * A field initialiser runs once per test, because JUnit builds a new instance for each test,
     * so this is always the application of the test that is running.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Drive.record();
        BillingManager.getInstance().end(); // a client of the test before listens on that test's application
    }

    /** Opens the premium screen by its route and waits for the server's plans. */
    private ActivityMePremiumLayoutBinding openPremium() throws Exception {
        // Navigating through ARouter starts the screen the way the app would; the intent is then
        // taken back and built by hand, because Robolectric doesn't launch it.
        ARouter.getInstance().build("/me/premium_activity").navigation();
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, Screens.waitForStart(app)).setup().get();
        // binding is private to PremiumActivity, so it is read by reflection.
        java.lang.reflect.Field f = PremiumActivity.class.getDeclaredField("binding");
        f.setAccessible(true);
        ActivityMePremiumLayoutBinding binding = (ActivityMePremiumLayoutBinding) f.get(premium);
        // Waits until the plans are listed and the button reads "... Purchase Now", the point at
        // which the prices from the server are shown.
        Screens.waitFor(() -> binding.planList.getAdapter() != null && binding.planList.getAdapter().getItemCount() > 0
                && binding.subscribeText.getText().toString().endsWith("Purchase Now"));
        return binding;
    }

    /**
     * The billing library's proxy screen, as a purchase starts it, opens the store's buy screen; there the buy button
     * is tapped, or the user backs out, and the system hands the buy screen's result back to the proxy.
     */
    private static Intent atTheStoresBuyScreen(boolean tapBuy) throws Exception {
        // A purchase starts the billing library's proxy activity; it is built from the intent that
        // was just started.
        ProxyBillingActivity proxy = Robolectric.buildActivity(ProxyBillingActivity.class,
                Screens.nextStarted(ProxyBillingActivity.class)).setup().get();
        // The proxy opens the store for a result, so the store's answer has to be handed back by
        // hand below.
        Intent toStore = shadowOf(proxy).getNextStartedActivityForResult().intent;
        assertEquals(PlayStore.BUY_SCREEN, toStore.getComponent());
        PlayStore.BuyScreen store = Robolectric.buildActivity(PlayStore.BuyScreen.class, toStore).setup().get();
        if (tapBuy) {
            // Taps the buy screen's only button, or else closes the screen without an answer, as
            // backing out does.
            Screens.find(store.getWindow().getDecorView(), Button.class).performClick();
        } else {
            store.finish();
        }
        shadowOf(proxy).receiveResult(toStore, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        // Runs the purchase callbacks the proxy posted, so orders and popups are updated before
        // the caller checks them.
        ShadowLooper.idleMainLooper();
        // Returned so that callers can check the product and offer extras the store was asked for.
        return toStore;
    }

    /** How many of the app's pay-failed popups (the support dialog) are showing. */
    private static long payFailedPopups() {
        // Counts only dialogs that are showing and have a tv_email view, and counts each dialog
        // once through distinct.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(R.id.tv_email) != null).distinct().count();
    }

    /** The text of a row's view, the list laid out first as the screen would. */
    private static String text(RecyclerView list, int position, int id) {
        // Without a measure and a layout the list binds no rows, and
        // findViewHolderForAdapterPosition returns null; an 800-pixel height is enough for the
        // rows these tests read (0 to 2).
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 3000, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void thePremiumScreenListsTheServersPlansWithTheirPrices() throws Exception {
        SignedIn.phone(server, "15550002001", true);
        // The changed price shows in row 1, which makes vip_quarterly the second plan.
        PremiumRoutes.of(server).setPrice("vip_quarterly", "44.99");
        ActivityMePremiumLayoutBinding binding = openPremium();

        List<Map<String, Object>> plans = PremiumRoutes.of(server).plans();
        assertEquals(plans.size(), binding.planList.getAdapter().getItemCount());
        for (int i = 0; i < plans.size(); i++) {
            // Each row shows origin_price in mPriceTv and week_price in mTotalPriceTv, each with a
            // "$" in front.
            assertEquals("$" + plans.get(i).get("origin_price"), text(binding.planList, i, R.id.mPriceTv));
            assertEquals("$" + plans.get(i).get("week_price"), text(binding.planList, i, R.id.mTotalPriceTv));
        }
        assertEquals("$44.99", text(binding.planList, 1, R.id.mPriceTv));
    }

    @Test
    public void buyingWithoutTheAgreementIsRefused() throws Exception {
        String id = SignedIn.phone(server, "15550002002", true);
        ActivityMePremiumLayoutBinding binding = openPremium();

        // The agreement is not ticked, so the buy tap only animates the benefits layout; no dialog
        // opens and no order is made.
        binding.contentLayout.performClick();
        assertNotNull(binding.benefitsLayout.getAnimation());
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(PremiumRoutes.of(server).orders(id).isEmpty());
    }

    /**
     * With the store selling every plan on its base plan and with its offer (as the server names them), the premium
     * screen open and the plan of this row bought with the agreement.
     */
    private ActivityMePremiumLayoutBinding buyAPlan(int row) throws Exception {
        JSONObject premiums = ServerReads.get(server, "v2/premiums");
        // Pairs plan i with entry i of offer_premium_products, so both server lists must be in the
        // same order.
        for (int i = 0; i < premiums.getJSONArray("premium_products").length(); i++) {
            JSONObject plan = premiums.getJSONArray("premium_products").getJSONObject(i);
            PlayStore.addSubscription(plan.getString("product_id"), plan.getString("offer_id"),
                    premiums.getJSONArray("offer_premium_products").getJSONObject(i).getString("offer_id"));
        }
        BillingManager.getInstance().init(app, null); // as the main screen does at start
        ActivityMePremiumLayoutBinding binding = openPremium();
        // The tap on the buy button goes nowhere until the billing client is connected.
        Screens.waitFor(() -> BillingManager.getInstance().isReady());
        // The crown tap is the step the refused-purchase test leaves out, and here it is made
        // before buying.
        binding.crownIcon.performClick();
        // Called only to lay out the list, so that the row's view holder exists for the click.
        text(binding.planList, row, R.id.mPriceTv);
        binding.planList.findViewHolderForAdapterPosition(row).itemView.performClick();
        binding.contentLayout.performClick();
        return binding;
    }

    @Test
    public void aPlanBoughtWithTheAgreementOpensTheStoreWhoseErrorShowsThePayFailedPopupAndTheOffer() throws Exception {
        String id = SignedIn.phone(server, "15550002003", true);
        ActivityMePremiumLayoutBinding binding = buyAPlan(1);
        // The server records the order before the store is reached, with the plan's base offer_id,
        // since no offer is running yet.
        Screens.waitFor(() -> !PremiumRoutes.of(server).orders(id).isEmpty());
        Map<String, Object> order = PremiumRoutes.of(server).orders(id).get(0);
        Map<String, Object> plan = PremiumRoutes.of(server).plans().stream()
                .filter(p -> p.get("product_id").equals(order.get("product_id"))).findFirst().get();
        assertEquals(plan.get("offer_id"), order.get("offer_id"));
        // The buy button starts with the chosen plan's price, for example "$44.99 ..." for the
        // quarterly plan.
        assertTrue(binding.subscribeText.getText().toString().startsWith("$" + plan.get("price") + " "));

        atTheStoresBuyScreen(true);
        // The store answers with an error even though buy was tapped; the app reports the order
        // failed and shows one pay-failed popup.
        Screens.waitFor(() -> "failed".equals(PremiumRoutes.of(server).orders(id).get(0).get("state")));
        assertEquals(1, payFailedPopups());
        // the server's first pop_discount: the offer prices, a running countdown and the limited-time dialog
        Screens.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LimitedTimeBenefitsDialog));
        Object offerPrice = ServerReads.get(server, "v2/premiums").getJSONArray("offer_premium_products").getJSONObject(0).get("price");
        // Row 0's total price changes to the first offer's price once the offer starts after the
        // failure.
        Screens.waitFor(() -> ("$" + offerPrice).equals(text(binding.planList, 0, R.id.mTotalPriceTv)));
        TimerView countdown = binding.countdownTimer;
        Screens.waitFor(() -> !countdown.getTextContent().isEmpty());
        String first = countdown.getTextContent();
        // Waits for the countdown text to change, which shows the timer is running and not just
        // set once.
        Screens.waitFor(() -> !countdown.getTextContent().equals(first));
        assertFalse(AppConfig.getInstance().isVip());
        // Neither the app's config nor the server's privileges turn VIP on after a failed payment.
        assertFalse(Drive.call(server, "GET", "v1/privileges", AppState.accessToken).getJSONObject("items").getBoolean("vip"));
    }

    @Test
    public void afterAFailedYearlyPlanTheOfferDialogSellsTheYearlyOfferWhoseErrorTakesThePayFailedPath() throws Exception {
        String id = SignedIn.phone(server, "15550002008", true);
        // Row 2 is the yearly plan, and failing it makes the offer dialog sell entry 2 of
        // offer_premium_products.
        buyAPlan(2);
        atTheStoresBuyScreen(true);
        Screens.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof LimitedTimeBenefitsDialog && d.isShowing()));
        LimitedTimeBenefitsDialog offer = (LimitedTimeBenefitsDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof LimitedTimeBenefitsDialog).findFirst().get();
        JSONObject yearlyOffer = ServerReads.get(server, "v2/premiums").getJSONArray("offer_premium_products").getJSONObject(2);
        TextView price = offer.findViewById(R.id.tv_benefits_price);
        Screens.waitFor(() -> price.getText().toString().equals("$" + yearlyOffer.optString("price")));
        // The dialog has its own agreement check, which has to be ticked before its purchase
        // button makes an order.
        offer.findViewById(R.id.iv_benefits_agreement_check).performClick();
        offer.findViewById(R.id.tv_benefits_purchase).performClick();
        // The offer purchase adds a second order, at index 1, with the yearly product and the
        // offer's id.
        Screens.waitFor(() -> PremiumRoutes.of(server).orders(id).size() == 2);
        Map<String, Object> order = PremiumRoutes.of(server).orders(id).get(1);
        assertEquals("vip_yearly", order.get("product_id"));
        assertEquals(yearlyOffer.getString("offer_id"), order.get("offer_id"));

        Intent toStore = atTheStoresBuyScreen(true);
        assertEquals("vip_yearly", toStore.getStringExtra("productId"));
        assertEquals(yearlyOffer.getString("offer_id"), toStore.getStringExtra("offerId"));
        Screens.waitFor(() -> "failed".equals(PremiumRoutes.of(server).orders(id).get(1).get("state")));
        // The offer's failure takes the same path as the first one, so two pay-failed popups are
        // showing now.
        Screens.waitFor(() -> payFailedPopups() == 2);
        assertFalse(AppConfig.getInstance().isVip());
    }

    @Test
    public void aDiscountedPlanBoughtDuringTheOfferOpensTheStoreAndBackingOutReportsTheOrderFailed() throws Exception {
        String id = SignedIn.phone(server, "15550002007", true);
        // The offer is started on the server before the screen opens, so even the first purchase
        // uses the discounted offer id.
        PremiumRoutes.of(server).startOffer(id);
        ActivityMePremiumLayoutBinding binding = buyAPlan(0);
        assertEquals(View.VISIBLE, binding.offerText.getVisibility());
        // While the offer runs, the screen shows the countdown prefix above the plans.
        assertEquals(app.getString(R.string.premiumCountdownPrefix), binding.offerText.getText().toString());
        Intent toStore = atTheStoresBuyScreen(false);
        assertEquals(PremiumRoutes.of(server).orders(id).get(0).get("offer_id"), toStore.getStringExtra("offerId"));
        Screens.waitFor(() -> "failed".equals(PremiumRoutes.of(server).orders(id).get(0).get("state")));
        assertTrue(PremiumRoutes.of(server).orders(id).get(0).get("reason").toString().endsWith(":1"));
        // Backing out still marks the order failed, but unlike a store error it shows no
        // pay-failed popup.
        assertEquals(0, payFailedPopups());
    }

    @Test
    public void aPlanThatPlayDoesNotSellMakesNoOrder() throws Exception {
        // No subscription is added to PlayStore here, so the store knows none of the server's
        // plans.
        String id = SignedIn.phone(server, "15550002006", true);
        BillingManager.getInstance().init(app, null);
        ActivityMePremiumLayoutBinding binding = openPremium();
        Screens.waitFor(() -> BillingManager.getInstance().isReady());

        binding.crownIcon.performClick();
        binding.contentLayout.performClick();
        // Buying a product the store doesn't sell ends with a toast, and the server records no
        // order.
        Screens.waitFor(() -> "No related products found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PremiumRoutes.of(server).orders(id).isEmpty());
    }

    @Test
    public void theLimitedTimeOfferShowsWithItsCountdown() throws Exception {
        String id = SignedIn.phone(server, "15550002004", true);
        PremiumRoutes.of(server).startOffer(id);
        // A bare Activity is enough to host the dialogs, which are built and shown directly.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        AlertDialog dialog = AppDialogHelper.showVipDialog(host, "match/match_limit", 6, null, null, "");
        TimerView timer = dialog.findViewById(R.id.tv_vip_time_down);
        Screens.waitFor(() -> timer.getVisibility() == View.VISIBLE && !timer.getTextContent().isEmpty());
        String first = timer.getTextContent();
        Screens.waitFor(() -> !timer.getTextContent().equals(first));
        // Opening the dialog stores the offer's end time under premium_time, and that time lies in
        // the future.
        assertTrue(StorageKt.getStore().getLong("premium_time", 0L) > System.currentTimeMillis());
        RecyclerView products = dialog.findViewById(R.id.rv_vip_product);
        // The VIP dialog lists the server's three products.
        Screens.waitFor(() -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3);

        // the offer's own dialog, as a failed payment opens it
        LimitedTimeBenefitsDialog offer = new LimitedTimeBenefitsDialog("match/match_limit/vip_discount", host, null);
        offer.show();
        TimerView offerTimer = offer.findViewById(R.id.benefits_timer);
        TextView description = offer.findViewById(R.id.tv_benefits_description);
        // The offer dialog's description is the first plan's description from the server.
        Screens.waitFor(() -> !offerTimer.getTextContent().isEmpty()
                && description.getText().toString().equals(PremiumRoutes.of(server).plans().get(0).get("description")));
    }

    @Test
    public void aOneTimePurchaseListsTheServersBoostsAndTheStoresErrorTakesItsFailurePath() throws Exception {
        String id = SignedIn.phone(server, "15550002005", true);
        // Makes flash_5, flash_10 and flash_30 one-time products the store sells.
        for (String size : new String[]{"5", "10", "30"}) PlayStore.addProduct("flash_" + size);
        BillingManager.getInstance().init(app, null);
        Screens.waitFor(() -> BillingManager.getInstance().isReady());
        // The count before buying, compared at the end to show that a failed purchase grants
        // nothing.
        int before = Drive.call(server, "GET", "v1/privileges", AppState.accessToken).getJSONObject("items").getInt("flash_chat_count");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        OneTimePaymentDialog boost = new OneTimePaymentDialog(host, "chat/boost", 3, "");
        boost.show();
        RecyclerView prices = boost.findViewById(R.id.rv_payment_prices);
        Screens.waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getItemCount() == 3);
        // Row 0 is the five-chat boost, shown with its store price and its size.
        assertEquals("$4.99", text(prices, 0, R.id.tv_price));
        assertEquals("5", text(prices, 0, R.id.tv_time_limit));
        boost.findViewById(R.id.tv_payment_confirm).performClick();
        atTheStoresBuyScreen(true);
        Screens.waitFor(() -> !PremiumRoutes.of(server).orders(id).isEmpty()
                && "failed".equals(PremiumRoutes.of(server).orders(id).get(0).get("state")));
        // A one-time purchase that fails shows the same pay-failed popup as a subscription.
        Screens.waitFor(() -> payFailedPopups() == 1);
        assertTrue(PremiumRoutes.of(server).orders(id).get(0).get("product_id").toString().startsWith("flash_"));
        assertEquals(before, Drive.call(server, "GET", "v1/privileges", AppState.accessToken).getJSONObject("items").getInt("flash_chat_count"));
    }
}
