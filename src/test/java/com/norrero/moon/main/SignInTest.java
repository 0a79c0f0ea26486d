/*
 * Covers how LaunchActivity signs a user in or out against the test server. Some tests sign a
 * phone account in first so the launch screen finds a stored token. Others pass onActivityResult
 * the result intents the Google and Facebook sign-in screens would return, built with those
 * libraries' own serializers and factory methods. Outcomes are read from the stored token and
 * login_type, from the screen started next via nextStarted, and from whether the launch screen
 * finishes.
 */
package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.crush.magicmatch.R;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential;
import com.norrero.moon.register.NearbyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import app.utils.StorageKt;
import testsupport.AppTest;
import testsupport.SignedIn;

/** Sign-in from the launch screen: relaunch with a stored token, Google and Facebook, kick-out and ban. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTest {

    /**
     * Robolectric's application; its shadow holds the queue of started activities that nextStarted
     * drains.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The latest start of that screen; several requests of one screen may each start the next one. */
    private Intent nextStarted(Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                // Every pass drains the whole queue but keeps only the first intent for the wanted
                // screen. Starts of other screens are thrown away, and polling goes on until a
                // match appears.
                if (next[0] == null && i.getComponent().getClassName().equals(screen.getName())) next[0] = i;
            }
            return next[0] != null;
        });
        return next[0];
    }

    private static String token() {
        // An absent token and a cleared one both come back as "", so tests compare against the
        // empty string.
        return StorageKt.getStore().getStringOrDefault("token", "");
    }

    @Test
    public void relaunchWithAStoredTokenSkipsTheSignInButtons() throws Exception {
        SignedIn.phone(server, "15550000101", true);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // With a token stored, the sign-in buttons stay hidden and the screen moves straight on to
        // MainActivity.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_launch_phone_sign).getVisibility());
        ViewTreeObserver frames = activity.findViewById(android.R.id.content).getViewTreeObserver();
        assertTrue(frames.dispatchOnPreDraw()); // the first frame waits for the splash timer ...
        nextStarted(MainActivity.class);
        assertTrue(activity.isFinishing());
        // The virtual clock moves 3001 ms so the timer has fired before the pre-draw is asked
        // again.
        ShadowLooper.idleMainLooper(3001, TimeUnit.MILLISECONDS);
        assertFalse(frames.dispatchOnPreDraw()); // ... and shows once it has run out
    }

    @Test
    public void aTokenTheServerNoLongerAcceptsKicksOut() throws Exception {
        SignedIn.phone(server, "15550000404", true);
        // signed in again elsewhere: the server issues new tokens and the stored ones expire
        SignedIn.post(server, "v1/auth/refresh", "application/x-www-form-urlencoded",
                "refresh_token=" + StorageKt.getStore().getStringOrDefault("fresh_token", ""), null);
        // Launching with the stale token fails its check. The screen then restarts itself with
        // kitOut set and the token cleared.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = nextStarted(LaunchActivity.class);
        assertTrue(next.getBooleanExtra("kitOut", false));
        assertEquals("", token());

        // Relaunching from the kick-out intent shows a notice; dismissing it with the negative
        // button leaves the sign-in buttons on screen.
        LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.tv_negative).performClick();
        assertFalse(notice.isShowing());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_launch_phone_sign).getVisibility());
    }

    @Test
    public void aBannedAccountGetsTheBanScreenAndCanCopyTheEmail() throws Exception {
        String uid = SignedIn.phone(server, "15550000505", true);
        server.ban(uid, "This account broke the community rules.", "appeal@example.com");
        // The ban is in place before launch, so the token check gets the ban answer and the screen
        // restarts itself flagged banned.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent restart = nextStarted(LaunchActivity.class);
        assertTrue(restart.getBooleanExtra("banned", false));
        assertEquals("", token());

        // The restarted launch screen passes the ban on to LoginOutActivity. That screen shows the
        // content, copies the appeal email to the clipboard when its button is tapped, and then
        // finishes.
        Robolectric.buildActivity(LaunchActivity.class, restart).setup();
        Intent banned = nextStarted(LoginOutActivity.class);
        LoginOutActivity screen = Robolectric.buildActivity(LoginOutActivity.class, banned).setup().get();
        assertEquals("This account broke the community rules.",
                ((TextView) screen.findViewById(R.id.tv_login_attention_content)).getText().toString());
        screen.findViewById(R.id.tv_login_email_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("appeal@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void googleSignInResultSignsInANewAccount() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // what the Google sign-in sheet hands back: a success status and the credential with its ID token
        String payload = Base64.encodeToString("{\"sub\":\"google-701\"}".getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        // The declared parameter types must match exactly. The seventh argument is the ID token:
        // three dot-separated parts, whose middle part carries the subject encoded above.
        Constructor<SignInCredential> make = SignInCredential.class.getDeclaredConstructor(String.class, String.class,
                String.class, String.class, Uri.class, String.class, String.class, String.class, PublicKeyCredential.class);
        make.setAccessible(true); // the sign-in service builds it; the library does not expose its constructor
        SignInCredential credential = make.newInstance("ann@example.com", "Ann", null, null, null, null,
                "eyJhbGciOiJub25lIn0." + payload + ".sig", null, null);
        Intent data = new Intent();
        // Both parcelables are written under the extra keys "status" and "sign_in_credential",
        // from which the result is taken.
        SafeParcelableSerializer.serializeToIntentExtra(Status.RESULT_SUCCESS, data, "status");
        SafeParcelableSerializer.serializeToIntentExtra(credential, data, "sign_in_credential");
        // Calling onActivityResult with request code 2 hands LaunchActivity the Google result
        // without showing any sign-in sheet.
        activity.onActivityResult(2, Activity.RESULT_OK, data);

        nextStarted(NearbyActivity.class);
        // A new account goes on to NearbyActivity; login_type "1" and the stored google_name
        // record that it came through Google.
        assertEquals("1", StorageKt.getStore().getStringOrDefault("login_type", ""));
        assertEquals("Ann", StorageKt.getStore().getStringOrDefault("google_name", ""));
        assertFalse(token().isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGoogleButtonAsksPlayServicesWhoseMissingAnswerTakesTheAppsFailurePath() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Ticking the agreement first lets the button tap go through.
        activity.findViewById(R.id.iv_login_check).performClick();
        activity.findViewById(R.id.ll_launch_sign).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // no Play services here: the library answers with its dialog to get them, which the user cancels
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().cancel();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the start of the toast is compared: the status code and the library's cancellation
        // message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("17: Error resolution was canceled by the user"));
        // The loading dialog opened by the tap is closed on failure, and no token is stored.
        assertFalse(loading.isShowing());
        assertTrue(token().isEmpty());
    }

    @Test
    public void theFacebookButtonStartsFacebooksLoginScreenWhoseResultsTakeTheAppsPaths() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.findViewById(R.id.iv_login_check).performClick();
        activity.findViewById(R.id.ll_launch_facebook_sign).performClick();
        // With no Facebook app installed, the tap ends in a toast and starts nothing.
        waitFor(() -> "Please install Facebook first".equals(ShadowToast.getTextOfLatestToast()));

        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        // Registering the package with the shadow package manager lets the next tap find it.
        shadowOf(app.getPackageManager()).installPackage(facebookApp);
        Thread.sleep(1100); // the button takes one tap a second
        activity.findViewById(R.id.ll_launch_facebook_sign).performClick();
        ShadowActivity.IntentForResult[] login = new ShadowActivity.IntentForResult[1];
        // The login is started for a result. Its request code is reused below so both results
        // reach the same handling.
        waitFor(() -> (login[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(FacebookActivity.class.getName(), login[0].intent.getComponent().getClassName());

        // what the Facebook login screen hands back: the request it was given, cancelled or with the token granted
        LoginClient.Request request = new LoginClient.Request(LoginBehavior.NATIVE_WITH_FALLBACK,
                Collections.singleton("public_profile"), DefaultAudience.FRIENDS, "rerequest",
                FacebookSdk.getApplicationId(), "auth-1");
        // Passed under the Facebook login fragment's result key, a cancel result leaves no token
        // and keeps the launch screen open.
        activity.onActivityResult(login[0].requestCode, Activity.RESULT_CANCELED, new Intent().putExtra(
                "com.facebook.LoginFragment:Result", LoginClient.Result.createCancelResult(request, "User canceled log in.")));
        ShadowLooper.idleMainLooper();
        assertTrue(token().isEmpty());
        assertFalse(activity.isFinishing());

        AccessToken granted = new AccessToken("fb-token-702", FacebookSdk.getApplicationId(), "fb-702",
                Collections.singleton("public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
                null, null, null);
        // A granted token completes sign-in with login_type "2" and moves the new account on to
        // NearbyActivity.
        activity.onActivityResult(login[0].requestCode, Activity.RESULT_OK, new Intent().putExtra(
                "com.facebook.LoginFragment:Result", LoginClient.Result.createTokenResult(request, granted)));
        nextStarted(NearbyActivity.class);
        assertEquals("2", StorageKt.getStore().getStringOrDefault("login_type", ""));
        assertFalse(token().isEmpty());
        assertTrue(activity.isFinishing());
    }
}
