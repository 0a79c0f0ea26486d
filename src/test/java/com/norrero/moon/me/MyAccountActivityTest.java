/*
 * Exercises Settings and My account for a signed-in user by routing with ARouter as the app does,
 * capturing the started intent with `Screens.waitForStart` and building the activity with
 * Robolectric. Screen text is compared with what the server holds: phone number, provider bindings
 * and connected/verify labels. After logout or deletion the server is queried directly with the
 * old token through `Drive.call` to prove its effect. Session state lives in
 * `AppState.accessToken` and the store from `StorageKt`. Tests read both, and the phone-bind test
 * writes them itself to sign in without a phone number.
 */
package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.crush.magicmatch.R;
import com.norrero.moon.main.LaunchActivity;
import com.norrero.moon.register.PhoneLoginActivity;
import com.norrero.moon.register.PhoneNumberActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.session.AppState;
import app.utils.StorageKt;
import app.utils.ViewUtils;
import stubserver.AccountRoutes;
import testsupport.Screens;
import testsupport.AppTest;
import testsupport.Drive;
import testsupport.SignedIn;

/** Settings and My account, signed in: links, the bindings the server holds, phone bind, logout and deletion. */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActivityTest extends AppTest {

    /**
     * Application whose started-activity queue `Screens.waitForStart` and `shadowOf(app)` read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Called before each test so that `Drive.last` can later return the postcard sent to a
        // route, as the settings test does for the web route.
        Drive.record();
    }

    /** Navigates by the route as the app does and starts the activity it opens. */
    private <T extends Activity> T open(String path, Class<T> cls) throws InterruptedException {
        // Navigation only records an activity start under Robolectric. The captured intent is then
        // checked and turned into a running activity by `start`.
        ARouter.getInstance().build(path).navigation();
        return start(cls, Screens.waitForStart(app));
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Fails at once if the route opened an activity other than `cls`.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // `setup()` drives the activity through create, start and resume, so its views and first
        // requests are live.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowsTheVersionAndOpensTheDocumentsAndMyAccount() throws Exception {
        SignedIn.phone(server, "15550001001", true);
        SettingsActivity settings = open("/me/settings_activity", SettingsActivity.class);
        // The version label must show exactly what `ViewUtils.getVersionName` reports.
        assertEquals(ViewUtils.getVersionName(settings), text(settings, R.id.tv_versionName));

        settings.findViewById(R.id.ll_settings_policy).performClick();
        // The policy row routes to the web screen with the privacy URL string resource as its
        // `url` extra.
        Postcard web = Drive.last("/main/web_activity");
        assertEquals(settings.getString(R.string.url_pravicy), web.getExtras().getString("url"));

        settings.findViewById(R.id.ll_settings_account).performClick();
        // `start` asserts that the account row opened MyAccountActivity.
        start(MyAccountActivity.class, Screens.waitForStart(app));
    }

    @Test
    public void theAccountScreenShowsTheBindingsTheServerHolds() throws Exception {
        SignedIn.phone(server, "15550001002", true);
        // A provider binding is made on the server before the screen opens, so the screen can only
        // show it by reading the server.
        SignedIn.post(server, "v1/authbind/facebook", "application/x-www-form-urlencoded", "access_token=fb-1002", AppState.accessToken);

        MyAccountActivity account = open("/me/myaccount_activity", MyAccountActivity.class);
        // The phone label is filled asynchronously, with a leading `+`, so the test waits for it
        // before checking the other labels.
        Screens.waitFor(() -> text(account, R.id.tv_phone_status).equals("+15550001002"));
        assertEquals(account.getString(R.string.txt_connected), text(account, R.id.tv_face_status));
        // A provider not bound shows the verify-now text rather than connected.
        assertEquals(account.getString(R.string.txt_verifynow), text(account, R.id.tv_google_status));
        assertEquals("+15550001002", text(account, R.id.tv_login_type));
    }

    @Test
    public void aPhoneBindGoesThroughTheCodeScreenAndThenShows() throws Exception {
        // Signs in by id token instead of phone, so the account starts with no phone bound. The
        // token and `login_type` are then saved where the app would keep them.
        JSONObject login = SignedIn.post(server, "v1/auth/google_oauth2", "application/x-www-form-urlencoded", "idtoken=google-sub-1003", null);
        AppState.accessToken = login.getString("access_token");
        StorageKt.getStore().put("token", AppState.accessToken);
        StorageKt.getStore().put("login_type", "1");
        ARouter.getInstance().build("/me/myaccount_activity").navigation();
        // The controller is kept so the screen can be paused and resumed after the bind.
        ActivityController<MyAccountActivity> screen = Robolectric.buildActivity(MyAccountActivity.class, Screens.waitForStart(app)).setup();
        MyAccountActivity account = screen.get();
        Screens.waitFor(() -> text(account, R.id.tv_google_status).equals(account.getString(R.string.txt_connected)));
        assertEquals(account.getString(R.string.txt_verifynow), text(account, R.id.tv_phone_status));

        account.findViewById(R.id.ll_phone).performClick();
        Intent numberIntent = Screens.waitForStart(app);
        // The `authbind` type makes the number screen run the bind flow rather than a sign-in.
        assertEquals("authbind", numberIntent.getStringExtra("type"));
        PhoneNumberActivity number = start(PhoneNumberActivity.class, numberIntent);
        ((EditText) number.findViewById(R.id.et_phone)).setText("5550001003");
        Thread.sleep(900); // typing takes longer than the phone screens' 800 ms double-tap guard
        number.findViewById(R.id.tv_login_phone_next).performClick();
        Intent codeIntent = Screens.waitForStart(app);
        PhoneLoginActivity code = start(PhoneLoginActivity.class, codeIntent);
        ((EditText) code.findViewById(R.id.codeInput)).setText(AccountRoutes.bindCode(server, "15550001003"));
        Thread.sleep(900);
        code.findViewById(R.id.tv_login_phone_next).performClick();
        // The code screen finishes only once the bind has gone through.
        Screens.waitFor(code::isFinishing);

        // Pause then resume makes the account screen reload its bindings, and the phone label
        // changes from verify-now to the new number.
        screen.pause().resume();
        Screens.waitFor(() -> text(account, R.id.tv_phone_status).equals("+15550001003"));
    }

    @Test
    public void logoutClearsTheTokenReturnsToLaunchAndTheOldTokenIsRefused() throws Exception {
        SignedIn.phone(server, "15550001004", true);
        String token = AppState.accessToken;
        MyAccountActivity account = open("/me/myaccount_activity", MyAccountActivity.class);

        account.findViewById(R.id.ll_logout).performClick();
        // Confirms in the logout dialog; without this no logout happens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        Intent launch = Screens.waitForStart(app);
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // LaunchActivity gets `logout` set to 1; a missing extra reads as 0 and fails.
        assertEquals(1, launch.getIntExtra("logout", 0));
        // Both the in-memory token and the stored token are cleared to the empty string.
        assertEquals("", AppState.accessToken);
        assertEquals("", StorageKt.getStore().getStringOrDefault("token", ""));
        // Polled because the server may refuse the old token only after the launch screen starts.
        // A failing call is rethrown unchecked so it can leave the lambda.
        Screens.waitFor(() -> {
            try {
                return Drive.call(server, "GET", "v1/me", token).getInt("code") == 10401;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void theBoundPhoneDialogClosesWhenTheScreenIsRecreated() throws Exception {
        SignedIn.phone(server, "15550001007", true);
        ARouter.getInstance().build("/me/myaccount_activity").navigation();
        ActivityController<MyAccountActivity> screen = Robolectric.buildActivity(MyAccountActivity.class, Screens.waitForStart(app)).setup();
        Screens.waitFor(() -> text(screen.get(), R.id.tv_phone_status).equals("+15550001007"));
        screen.get().findViewById(R.id.ll_phone).performClick();
        // Idling lets the dialog fragment commit before it is counted.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, Screens.dialogFragments(screen.get()));

        screen.recreate();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // After recreation no dialog fragment remains, so the bound-phone dialog is not restored
        // with the screen.
        assertEquals(0, Screens.dialogFragments(screen.get()));
    }

    /** Opens My account's delete dialogs: the terms dialog, then the reason chooser. */
    private Dialog openDeleteChooser(MyAccountActivity account) {
        // Accepts the terms dialog with `tv_yes`, then idles so the reason chooser is shown and
        // becomes the latest dialog.
        account.findViewById(R.id.ll_delete_account).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void deleteWithAReasonRemovesTheAccount() throws Exception {
        String id = SignedIn.phone(server, "15550001005", true);
        MyAccountActivity account = open("/me/myaccount_activity", MyAccountActivity.class);

        Dialog choose = openDeleteChooser(account);
        RecyclerView reasons = choose.findViewById(R.id.rv_choose_delete);
        // A RecyclerView has view holders only after layout, so it is measured and laid out by
        // hand; otherwise `findViewHolderForAdapterPosition` would return null.
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        reasons.findViewHolderForAdapterPosition(0).itemView.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Dialog commit = ShadowDialog.getLatestDialog();
        // The commit dialog is titled with the first reason's text, which shows that the tapped
        // row's reason carried through.
        assertEquals(account.getString(R.string.delete_choose_content_0), ((TextView) commit.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) commit.findViewById(R.id.et_content)).setText("Found my match here");
        commit.findViewById(R.id.tv_commit).performClick();

        Intent launch = Screens.waitForStart(app);
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("", AppState.accessToken);
        // Signing in again with the same phone yields a different id, so the old account is gone.
        assertNotEquals(id, SignedIn.phone(server, "15550001005", false));
    }

    @Test
    public void deleteWithNoReasonChosenIsRefused() throws Exception {
        String id = SignedIn.phone(server, "15550001006", true);
        String token = AppState.accessToken;
        MyAccountActivity account = open("/me/myaccount_activity", MyAccountActivity.class);

        Dialog choose = openDeleteChooser(account);
        // Closing the chooser without a reason must start nothing and leave the account in place.
        choose.findViewById(R.id.iv_close).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertFalse(choose.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        JSONObject refused = Drive.call(server, "DELETE", "v1/me", token);
        // The server itself refuses a delete with no reason, and the account id is still returned
        // for the same token.
        assertEquals(10400, refused.getInt("code"));
        assertEquals(id, Drive.call(server, "GET", "v1/me", token).getJSONObject("items").getString("id"));
        // The delete row stays enabled, so the user can try again.
        assertTrue(account.findViewById(R.id.ll_delete_account).isEnabled());
    }
}
