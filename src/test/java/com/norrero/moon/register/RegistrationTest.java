/*
 * Walks a new account through each registration screen in order: name, gender, birthday, photo,
 * feature tip, features and main. Each screen is started by hand from the intent the previous one
 * fired, and the extras carried forward are checked. At the end the server's record is read back
 * with `ServerReads`. Other tests cover the refusal paths (blank name, under-age birthday, no
 * photo), the location screen's exits, and dialogs kept across recreation. `Taps.forget` runs
 * before each test and `Screens.destroyAll` after it, and `signIn` puts the new token into
 * HttpKit's headers so the screens' requests are authorised.
 */
package com.norrero.moon.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.pickBirthday;
import static testsupport.Screens.row;
import static testsupport.Screens.start;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.waitForStart;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.http.HttpKit;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;

import app.session.AppState;
import testsupport.ServerReads;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.SignedIn;
import testsupport.Taps;

/** A new account is completed screen by screen: name, gender, birthday, photo, features, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest extends AppTest {

    @Before
    public void forgetTaps() throws Exception {
        // Clears what `Taps` has remembered, so each test starts without earlier taps counted.
        Taps.forget();
    }

    @Test
    public void newAccountGoesThroughEveryScreenToMainAndIsRegistered() throws Exception {
        signIn("15550000701");
        Application app = RuntimeEnvironment.getApplication();

        RegisterNameActivity nameScreen = start(RegisterNameActivity.class, Screens.route("/register/register_name_activity"));
        EditText name = nameScreen.findViewById(R.id.et_register_name);
        // The name field capitalises each word as it is set: "anna lee" reads back as "Anna Lee".
        name.setText("anna lee");
        assertEquals("Anna Lee", name.getText().toString());
        click(nameScreen.findViewById(R.id.tv_register_name_next));
        // The name screen's start is read straight off the queue, while later steps use
        // `waitForStart` where the next screen may start after a wait.
        Intent toSex = shadowOf(app).getNextStartedActivity();
        assertEquals(SexSelectActivity.class.getName(), toSex.getComponent().getClassName());

        SexSelectActivity sexScreen = start(SexSelectActivity.class, toSex);
        click(row(sexScreen.findViewById(R.id.rv_sexselect_top), 0, R.id.ll_sexselect));      // Girl
        click(row(sexScreen.findViewById(R.id.rv_sexselect_bottom), 1, R.id.ll_sexselect));   // seeking Boy
        click(sexScreen.findViewById(R.id.tv_next));
        Intent toAge = waitForStart(app);
        assertEquals(AgeSelectActivity.class.getName(), toAge.getComponent().getClassName());
        // The choices travel as extras: the first top row gives "female" and the second bottom row
        // gives "male".
        assertEquals("female", toAge.getStringExtra("mysex"));
        assertEquals("male", toAge.getStringExtra("seeksex"));

        AgeSelectActivity ageScreen = start(AgeSelectActivity.class, toAge);
        // Picking 1995, 5, 20 enables Next and is passed on as "1995-5-20" with no zero padding.
        pickBirthday(1995, 5, 20);
        TextView ageNext = ageScreen.findViewById(R.id.tv_selectage_next);
        assertTrue(ageNext.isEnabled());
        click(ageNext);
        Intent toPhotos = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), toPhotos.getComponent().getClassName());
        assertEquals("1995-5-20", toPhotos.getStringExtra("age"));

        PhotoSelectActivity photoScreen = start(PhotoSelectActivity.class, toPhotos);
        // After the photo is picked, the edit screen opens; Done returns to the photo screen,
        // whose Next is enabled only once the photo is in place.
        String photo = pickPhoto(photoScreen);
        Intent toEdit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), toEdit.getComponent().getClassName());
        EditPhotoActivity editScreen = start(EditPhotoActivity.class, toEdit);
        click(editScreen.findViewById(R.id.tv_edit_photo_done));
        waitFor(() -> photoScreen.findViewById(R.id.tv_selectage_next).isEnabled());
        click(photoScreen.findViewById(R.id.tv_selectage_next));
        Intent toTip = shadowOf(app).getNextStartedActivity();
        assertEquals(TipBodyDetailActivity.class.getName(), toTip.getComponent().getClassName());

        TipBodyDetailActivity tipScreen = start(TipBodyDetailActivity.class, toTip);
        click(tipScreen.findViewById(R.id.tv_tip_body_next));
        Intent toFeatures = shadowOf(app).getNextStartedActivity();
        assertEquals(BodyDetailSelectActivity.class.getName(), toFeatures.getComponent().getClassName());

        BodyDetailSelectActivity featureScreen = start(BodyDetailSelectActivity.class, toFeatures);
        // Selecting the first feature is enough to enable the submit button.
        click(((LinearLayout) featureScreen.findViewById(R.id.ll_register_select)).getChildAt(0));
        View submit = featureScreen.findViewById(R.id.tv_register_good_btn);
        assertTrue(submit.isEnabled());
        click(submit);
        Intent toMain = waitForStart(app);
        // Compared by class name string rather than by class.
        assertEquals("com.norrero.moon.main.MainActivity", toMain.getComponent().getClassName());

        JSONObject me = ServerReads.get(server, "v1/me");
        assertEquals("Anna Lee", me.getString("nick_name"));
        // The server stores the birthday zero-padded as "1995-05-20", unlike the unpadded extra.
        assertEquals("1995-05-20", me.getString("birthday"));
        assertEquals("female", me.getString("gender"));
        assertEquals("male", me.getString("sexuality"));
        assertTrue(me.getBoolean("activated"));
        assertEquals(1, me.getJSONArray("covers").length());
        // The downloaded cover has the same byte count as the file written by `pickPhoto`, so the
        // upload arrived whole.
        assertEquals(new File(photo).length(), download(me.getJSONArray("covers").getJSONObject(0).getString("url")));
        assertEquals(1, me.getJSONArray("favfeatures").length());

        // A fresh code followed by a phone sign-in reports `activated`, so the next sign-in skips
        // registration.
        SignedIn.post(server, "v1/verifycodes", "application/x-www-form-urlencoded", "phone=15550000701", null);
        JSONObject nextSignIn = SignedIn.post(server, "v1/auth/phone", "application/x-www-form-urlencoded",
                "phone=15550000701&code=" + server.getVerifyCode("15550000701"), null);
        assertTrue(nextSignIn.getBoolean("activated"));
    }

    @Test
    public void blankNameUnderAgeAndNoPhotoAreRefused() throws Exception {
        signIn("15550000702");
        Application app = RuntimeEnvironment.getApplication();

        RegisterNameActivity nameScreen = start(RegisterNameActivity.class, Screens.route("/register/register_name_activity"));
        EditText name = nameScreen.findViewById(R.id.et_register_name);
        // Spaces only count as blank: Next is disabled and the tip shows the space-only message.
        name.setText("   ");
        TextView next = nameScreen.findViewById(R.id.tv_register_name_next);
        assertFalse(next.isEnabled());
        assertEquals(nameScreen.getString(R.string.space_only),
                ((TextView) nameScreen.findViewById(R.id.tv_register_name_tip)).getText().toString());
        // Clicking the disabled button still shows the name-empty toast and starts nothing.
        click(next);
        assertEquals(nameScreen.getString(R.string.name_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the day after today, 18 years back, is the youngest birthday the wheel offers; it is under 18
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        // On the last day of a year, tomorrow falls in the next year; the assumption then skips
        // the test instead of running it.
        Assume.assumeTrue(tomorrow.getYear() == LocalDate.now().getYear());
        Intent toAge = new Intent(app, AgeSelectActivity.class).putExtra("name", "Anna").putExtra("mysex", "female")
                .putExtra("seeksex", "male");
        AgeSelectActivity ageScreen = start(AgeSelectActivity.class, toAge);
        // If today is the 10th, this picks the 11th of the same month 18 years back: one day short
        // of turning 18.
        pickBirthday(tomorrow.getYear() - 18, tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        TextView ageNext = ageScreen.findViewById(R.id.tv_selectage_next);
        // The birth label ends with "-" and the year, so the picked year is checked in that
        // position.
        assertTrue(((TextView) ageScreen.findViewById(R.id.tv_selectage_birth)).getText().toString()
                .endsWith("-" + (tomorrow.getYear() - 18)));
        // An under-18 birthday leaves Next disabled.
        assertFalse(ageNext.isEnabled());

        Intent toPhotos = new Intent(app, PhotoSelectActivity.class).putExtra("name", "Anna").putExtra("mysex", "female")
                .putExtra("seeksex", "male").putExtra("age", "1995-5-20");
        PhotoSelectActivity photoScreen = start(PhotoSelectActivity.class, toPhotos);
        // With no photo chosen, Next shows the please-select toast and starts nothing.
        click(photoScreen.findViewById(R.id.tv_selectage_next));
        assertEquals(photoScreen.getString(R.string.Pics_please_select), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theLocationAskGoesOnToTheNameScreenWhenAbandonedOrDenied() throws Exception {
        signIn("15550000703");
        Application app = RuntimeEnvironment.getApplication();
        NearbyActivity abandoned = start(NearbyActivity.class, Screens.route("/register/nearby_activity"));
        click(abandoned.findViewById(R.id.tv_abandon_button));
        // Abandoning the location ask goes on to the name screen and finishes this one.
        assertEquals(RegisterNameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(abandoned.isFinishing());

        NearbyActivity denied = start(NearbyActivity.class, Screens.route("/register/nearby_activity"));
        click(denied.findViewById(R.id.tv_find_button));
        ShadowActivity.PermissionsRequest ask = shadowOf(denied).getLastRequestedPermission();
        assertTrue(Arrays.asList(ask.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // Every requested permission is answered as denied, in the same order as the request.
        int[] no = new int[ask.requestedPermissions.length];
        Arrays.fill(no, PackageManager.PERMISSION_DENIED);
        denied.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, no); // the system's answer
        ShadowLooper.idleMainLooper();
        assertEquals(RegisterNameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(denied.isFinishing());
    }

    @Test
    public void afterARotationTheBirthdayAndFeaturesDialogsAreTheScreensOwnAndDeliver() throws Exception {
        signIn("15550000704");
        Application app = RuntimeEnvironment.getApplication();
        Intent toAge = new Intent(app, AgeSelectActivity.class).putExtra("name", "Anna").putExtra("mysex", "female")
                .putExtra("seeksex", "male");
        // The age screen is recreated as a rotation would. Its one birthday dialog fragment must
        // belong to the new instance, because the picked date must still reach that instance and
        // enable Next.
        AgeSelectActivity ageScreen = Screens.controller(start(AgeSelectActivity.class, toAge)).recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Screens.dialogFragments(ageScreen));
        pickBirthday(1995, 5, 20);
        assertTrue(ageScreen.findViewById(R.id.tv_selectage_next).isEnabled());

        // The photo path is only passed as an extra; the edit screen must likewise keep one dialog
        // fragment after recreation.
        Intent toEdit = new Intent(app, EditPhotoActivity.class).putExtra("url", "/tmp/photo.png").putExtra("sex", "female");
        EditPhotoActivity editScreen = Screens.controller(start(EditPhotoActivity.class, toEdit)).recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, Screens.dialogFragments(editScreen));
    }

    @After
    public void destroyScreens() {
        // Destroys the screens the test started, so none carries over into the next test.
        Screens.destroyAll();
    }

    /** A new phone account signed in; the sign-in's own requests leave the app's request headers set. */
    static void signIn(String phone) throws Exception {
        SignedIn.phone(server, phone, false);
        // Copies the token into HttpKit's `Authorization` header as `Bearer <token>`, so the
        // screens' requests are sent as this account.
        HttpKit.getInstance().putHeader("Authorization", "Bearer " + AppState.accessToken);
    }

    /**
     * Taps the first empty slot, picks Albums in the sheet, and answers for the system picker with a photo
     * file; returns the file's path.
     */
    private static String pickPhoto(PhotoSelectActivity screen) throws Exception {
        // Media and storage permissions are granted up front so the Albums choice goes straight to
        // the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row(screen.findViewById(R.id.rv_register_photos), 0, R.id.ll_photoselect));
        // The Albums sheet is read from the screen's `albumPopup` content view; its first row is
        // the Albums entry.
        RecyclerView sheet = screen.albumPopup.getContentView().findViewById(R.id.recycler_view);
        click(row(sheet, 0, R.id.tv_txt));
        ShadowLooper.idleMainLooper();
        // Consumes the picker's start so the next `getNextStartedActivity` returns the edit-photo
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the system picker

        // `System.nanoTime` gives each call a new file name in the cache directory.
        File file = new File(screen.getCacheDir(), "photo-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Screens.png(0xff3366cc));
        }
        LocalMedia media = LocalMedia.generateLocalMedia(file.getPath(), "image/png");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        // Hands the file to the selector's result listener, which is where the picker would
        // deliver its selection.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        ShadowLooper.idleMainLooper();
        return file.getPath();
    }

    /**
     * Reads the whole response and returns only its length in bytes, for comparison with the local
     * file's size.
     */
    static long download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes().length;
        }
    }
}
