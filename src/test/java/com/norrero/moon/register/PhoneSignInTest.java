/*
 * Tests phone sign-in from the launch screen through the number and code screens to whichever
 * screen follows. Each step types into an EditText, taps next with the delayed tap, and builds the
 * next activity from the intent captured by waitForStart, since Robolectric only records starts.
 * The server supplies the code it sent through getVerifyCode, keyed by the full number with its
 * country code.
 */
package com.norrero.moon.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.waitForStart;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crush.magicmatch.R;
import com.norrero.moon.main.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.utils.StorageKt;
import testsupport.AppTest;
import testsupport.SignedIn;

/** Phone sign-in from the launch screen: number (with the country picker), the code the server sent, the next screen. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** A later tap: the screens drop taps that come less than 800 ms (wall clock) after the one before. */
    private static void tap(Activity activity, int id) throws InterruptedException {
        // 850 ms clears the 800 ms gap with some margin; a quicker tap would be dropped.
        Thread.sleep(850);
        activity.findViewById(id).performClick();
    }

    /** From the launch screen to the number screen, as the user comes to it. */
    private PhoneNumberActivity numberScreen() throws InterruptedException {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        launch.findViewById(R.id.iv_login_check).performClick();
        launch.findViewById(R.id.ll_launch_phone_sign).performClick();
        ShadowLooper.idleMainLooper();
        // The launch screen's start is caught by waitForStart and built into a live
        // PhoneNumberActivity.
        return Robolectric.buildActivity(PhoneNumberActivity.class, waitForStart(app)).setup().get();
    }

    /** Types the number and asks for the code; returns the code screen. */
    private PhoneLoginActivity codeScreen(PhoneNumberActivity number, String digits) throws InterruptedException {
        ((EditText) number.findViewById(R.id.et_phone)).setText(digits);
        tap(number, R.id.tv_login_phone_next);
        Intent next = waitForStart(app);
        assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(PhoneLoginActivity.class, next).setup().get();
    }

    private void enterCode(PhoneLoginActivity login, String code) throws InterruptedException {
        ((EditText) login.findViewById(R.id.codeInput)).setText(code);
        tap(login, R.id.tv_login_phone_next);
    }

    @Test
    public void aNewNumberSignsInWithTheCodeSentAndGoesToRegistration() throws Exception {
        // Location is enabled through the shadow LocationManager before the number screen opens.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        PhoneNumberActivity number = numberScreen();
        // The country list must be stored under countrys before the picker is opened.
        waitFor(() -> !StorageKt.getStore().getStringOrDefault("countrys", "").isEmpty());
        tap(number, R.id.ll_country);
        // Lets 300 ms of main-looper time pass so the picker dialog is shown.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.rv_country);
        // measure(0, 0) is an unspecified measure; the layout pass that follows creates the row
        // views, so getChildAt(0) is the first country.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(io.rong.imkit.R.id.rl_bg).performClick(); // sorted by name: Afghanistan, +93
        ShadowLooper.idleMainLooper();
        assertEquals("+93", ((TextView) number.findViewById(R.id.tv_topnum)).getText().toString());
        assertFalse(picker.isShowing());

        PhoneLoginActivity login = codeScreen(number, "700100200");
        // phone joins the code without its plus sign to the digits: 93 followed by 700100200 gives
        // 93700100200.
        assertEquals("93700100200", login.phone);
        enterCode(login, server.getVerifyCode("93700100200"));
        Intent next = waitForStart(app);
        assertEquals(NearbyActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(number.isFinishing()); // PhoneNumFinishEvent
        // The stored login_type and a non-empty token show that the sign-in was saved.
        assertEquals("3", StorageKt.getStore().getStringOrDefault("login_type", ""));
        assertFalse(StorageKt.getStore().getStringOrDefault("token", "").isEmpty());
    }

    @Test
    public void anActivatedAccountGoesToTheMainScreen() throws Exception {
        SignedIn.phone(server, "15550000202", true);
        // Clearing the store signs the app out while the account stays on the server.
        StorageKt.getStore().clear();
        // With no country picked, the digits 5550000202 reach the server as 15550000202, so the
        // code is looked up under that number.
        PhoneLoginActivity login = codeScreen(numberScreen(), "5550000202");
        enterCode(login, server.getVerifyCode("15550000202"));
        assertEquals("com.norrero.moon.main.MainActivity", waitForStart(app).getComponent().getClassName());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() throws Exception {
        PhoneLoginActivity login = codeScreen(numberScreen(), "5550000303");
        String right = server.getVerifyCode("15550000303");
        // Chooses a code that surely differs from the one the server sent.
        enterCode(login, right.equals("000000") ? "111111" : "000000");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("Invalid verification code"));
        assertFalse(login.isFinishing());
        // A wrong code empties the input and disables next, and no screen is started.
        assertEquals("", ((EditText) login.findViewById(R.id.codeInput)).getText().toString());
        assertFalse(login.findViewById(R.id.tv_login_phone_next).isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyOrShortNumberIsRefused() throws Exception {
        PhoneNumberActivity number = numberScreen();
        ((EditText) number.findViewById(R.id.et_phone)).setText("   ");
        // Spaces alone leave next disabled.
        assertFalse(number.findViewById(R.id.tv_login_phone_next).isEnabled());

        ((EditText) number.findViewById(R.id.et_phone)).setText("555");
        // Three digits enable next, but sending fails and the screen shows a tip dialog instead.
        tap(number, R.id.tv_login_phone_next);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip_content);
        assertEquals(number.getString(R.string.failed_to_send_the_verification_code), content.getText().toString());
        // No code was stored for 1555, so nothing was sent and no screen started.
        assertNull(server.getVerifyCode("1555"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
