/*
 * Drives the profile screen and its editors under Robolectric against the test server, reading the
 * saved user back from v1/me after each flow. Each test registers its own phone number, starts a
 * screen by route or by intent, and fills in the editors the way a user would. openEditor records
 * the start-for-result request in the static lastRequest, and handBack replays that request's
 * result into the calling screen, so the two must be called in pairs and in that order. The
 * KnownCities shadow replaces Geocoder for the whole class, so the city picker sees a fixed list.
 * Every started screen is destroyed after each test.
 */
package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.click;
import static testsupport.Screens.pickBirthday;
import static testsupport.Screens.row;
import static testsupport.Screens.start;
import static testsupport.Screens.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.Address;
import android.location.Geocoder;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.dialog.OneTimePaymentDialog;
import com.google.android.gms.common.GoogleApiAvailability;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import testsupport.ServerReads;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Taps;

/** My profile and its editors: changes saved come back from the server and show; refusals and unsaved changes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyProfileTest.KnownCities.class)
public class MyProfileTest extends AppTest {

    @Before
    public void forgetTaps() throws Exception {
        Taps.forget();
    }

    /**
     * Runs after every test, pass or fail, so screens a test started don't stay alive into the
     * next one.
     */
    @After
    public void destroyScreens() {
        Screens.destroyAll();
    }

    @Test
    public void nameAboutMeAndBirthdayEditedAndSavedShowOnTheProfile() throws Exception {
        // Each test uses a different phone number, so no two tests edit the same account.
        Screens.registeredAccount(server, "15550001301");
        Application app = RuntimeEnvironment.getApplication();
        MeProfileActivity profile = start(MeProfileActivity.class, Screens.route("/me/profile_activity"));
        TextView shownName = profile.findViewById(R.id.tv_me_name);
        // The profile shows the name with a trailing comma ("Tester,"), while the editor below
        // shows it bare ("Tester").
        waitFor(() -> "Tester,".equals(shownName.getText().toString()));

        click(profile.findViewById(R.id.ll_meprofile_edit));
        // The edit row uses a plain start rather than a start for result, so its intent is taken
        // from the application's queue and started by hand, because Robolectric does not launch
        // started activities itself.
        Intent toEdit = shadowOf(app).getNextStartedActivity();
        assertEquals(EditDataActivity.class.getName(), toEdit.getComponent().getClassName());
        EditDataActivity edit = start(EditDataActivity.class, toEdit);
        TextView editName = edit.findViewById(R.id.tv_ed_name);
        waitFor(() -> "Tester".equals(editName.getText().toString()));
        // The editor formats the birthday as Month-dd-yyyy, for example the registered account's
        // May-20-1995.
        assertEquals("May-20-1995", ((TextView) edit.findViewById(R.id.tv_ed_birth)).getText().toString());

        // The row starts EditNameActivity for a result; what the user types there reaches this
        // screen only through handBack.
        Activity nameEditor = openEditor(edit, R.id.ll_ed_name, EditNameActivity.class);
        ((EditText) nameEditor.findViewById(R.id.et_ed_name)).setText("nora vale");
        // The name typed in lower case comes back title-cased, so "nora vale" shows as "Nora
        // Vale".
        click(nameEditor.findViewById(R.id.tv_et_name_next));
        // 104 is both the code the name editor finishes with and the request code it was started
        // with; handBack checks both.
        handBack(edit, nameEditor, 104);
        assertEquals("Nora Vale", editName.getText().toString());

        Activity aboutEditor = openEditor(edit, R.id.tv_ed_aboutme, EditAboutmeActivity.class);
        ((EditText) aboutEditor.findViewById(R.id.et_ed_aboutme)).setText("Hiking and tea.");
        click(aboutEditor.findViewById(R.id.tv_et_about_next));
        handBack(edit, aboutEditor, 105);

        Activity ageEditor = openEditor(edit, R.id.ll_ed_birth, EditAgeActivity.class);
        // Month 3 here shows as "March", so pickBirthday takes months counted from 1.
        pickBirthday(1990, 3, 7);
        click(ageEditor.findViewById(R.id.tv_edage_next));
        handBack(edit, ageEditor, 106);
        assertEquals("March-07-1990", ((TextView) edit.findViewById(R.id.tv_ed_birth)).getText().toString());

        // Posting sends all three edits together; the test waits for the screen to finish before
        // reading v1/me, and the server stores the birthday as yyyy-MM-dd.
        click(edit.findViewById(R.id.tv_ed_post));
        waitFor(edit::isFinishing);
        JSONObject me = ServerReads.get(server, "v1/me");
        assertEquals("Nora Vale", me.getString("nick_name"));
        assertEquals("Hiking and tea.", me.getString("about_me"));
        assertEquals("1990-03-07", me.getString("birthday"));

        // Pausing and resuming the profile makes it fetch again; before that, it still shows the
        // old name.
        Screens.controller(profile).pause().resume();
        waitFor(() -> "Nora Vale,".equals(shownName.getText().toString()));
        // The age label counts whole years through Period.between, so a birthday still to come
        // this year gives one year less than the difference of the years.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1990, 3, 7), LocalDate.now()).getYears()),
                ((TextView) profile.findViewById(R.id.tv_me_age)).getText().toString());
    }

    @Test
    public void anAddressWithoutACommaShowsOnTheProfileAndInTheEditor() throws Exception {
        Screens.registeredAccount(server, "15550001309");
        // The address is put straight on the server with no comma, so neither screen can rely on a
        // "City, Region" form to split it.
        Screens.request(server.getBaseUrl() + "v1/profile", "PUT",
                "{\"address\":\"Lisbon\"}".getBytes(StandardCharsets.UTF_8));
        MeProfileActivity profile = start(MeProfileActivity.class, Screens.route("/me/profile_activity"));
        waitFor(() -> "Lisbon".equals(((TextView) profile.findViewById(R.id.tv_me_address)).getText().toString()));

        // Started with an explicit intent rather than its route; the address must still load from
        // the server.
        EditDataActivity edit = start(EditDataActivity.class, new Intent(profile, EditDataActivity.class));
        waitFor(() -> "Lisbon".equals(((TextView) edit.findViewById(R.id.tv_ed_address)).getText().toString()));
    }

    @Test
    public void theProfileCountersComeFromTheServerAndOpenTheOneTimePurchase() throws Exception {
        Screens.registeredAccount(server, "15550001305");
        MeProfileActivity profile = start(MeProfileActivity.class, Screens.route("/me/profile_activity"));
        TextView photos = profile.findViewById(R.id.tv_me_private_photo);
        // A newly registered account shows 0 private photos and 1 flash chat, both counts coming
        // from the server.
        waitFor(() -> "0 Private Photo".equals(photos.getText().toString()));
        assertEquals("1 Flash Chat", ((TextView) profile.findViewById(R.id.tv_me_flash_chat)).getText().toString());

        // The private-photo button opens the one-time purchase offer as a dialog; getLatestDialog
        // returns the last one created.
        click(profile.findViewById(R.id.iv_me_btn_private_photo));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof OneTimePaymentDialog);
        assertTrue(offer.isShowing());
    }

    @Test
    public void aNameTheServerRefusesShowsItsMessageAndIsNotSaved() throws Exception {
        Screens.registeredAccount(server, "15550001302");
        // With "save" set, the editor sends the name to the server itself, so the server's refusal
        // comes back to this screen; "name" fills in the current value.
        EditNameActivity nameEditor = start(EditNameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditNameActivity.class).putExtra("name", "Tester")
                        .putExtra("save", true));
        ((EditText) nameEditor.findViewById(R.id.et_ed_name)).setText("Admin Team");
        click(nameEditor.findViewById(R.id.tv_et_name_next));
        // The refusal is shown as a custom-view toast, so its text is read from the toast_message
        // view rather than from the toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("\"admin\" can't be used", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_message)).getText().toString());
        // A refused name keeps the editor open, and the server still holds the old name.
        assertFalse(nameEditor.isFinishing());
        assertEquals("Tester", ServerReads.get(server, "v1/me").getString("nick_name"));
    }

    @Test
    public void aboutMeWrittenFromAMatchIsSavedAtOnce() throws Exception {
        Screens.registeredAccount(server, "15550001306");
        // With comeFromMatch set, the editor saves on the server at once instead of handing the
        // text back to an edit screen.
        EditAboutmeActivity about = start(EditAboutmeActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditAboutmeActivity.class).putExtra("comeFromMatch", true));
        ((EditText) about.findViewById(R.id.et_ed_aboutme)).setText("Admin of a book club.");
        click(about.findViewById(R.id.tv_et_about_next));
        // The first text is refused; the toast shows and the editor stays open for another try.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(about.isFinishing());

        ((EditText) about.findViewById(R.id.et_ed_aboutme)).setText("Runner, reader, cook.");
        click(about.findViewById(R.id.tv_et_about_next));
        // The accepted text closes the editor with result 103 after the server has stored it.
        waitFor(about::isFinishing);
        assertEquals(103, shadowOf(about).getResultCode());
        assertEquals("Runner, reader, cook.", ServerReads.get(server, "v1/me").getString("about_me"));
    }

    @Test
    public void leavingWithUnsavedChangesAsksFirst() throws Exception {
        Screens.registeredAccount(server, "15550001303");
        // Opened by its route with no caller, so only the back button and its dialog decide
        // whether the screen closes.
        EditDataActivity edit = start(EditDataActivity.class, Screens.route("/me/editdata_activity"));
        TextView editName = edit.findViewById(R.id.tv_ed_name);
        waitFor(() -> "Tester".equals(editName.getText().toString()));

        Activity nameEditor = openEditor(edit, R.id.ll_ed_name, EditNameActivity.class);
        ((EditText) nameEditor.findViewById(R.id.et_ed_name)).setText("Changed");
        click(nameEditor.findViewById(R.id.tv_et_name_next));
        handBack(edit, nameEditor, 104);

        // An unsaved change turns the back tap into a question; the screen stays open while the
        // save-changes dialog shows.
        click(edit.findViewById(R.id.iv_ed_back));
        assertFalse(edit.isFinishing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(edit.getString(R.string.save_changes_title),
                ((TextView) ask.findViewById(R.id.tv_quit_title)).getText().toString());
        click(ask.findViewById(R.id.tv_button)); // discard
        assertTrue(edit.isFinishing());
        // Discarding posts nothing, so the server keeps the registered name.
        assertEquals("Tester", ServerReads.get(server, "v1/me").getString("nick_name"));
    }

    @Test
    public void coversAddedInTheEditorAreCheckedByTheServerAndSaved() throws Exception {
        Screens.registeredAccount(server, "15550001304");
        Application app = RuntimeEnvironment.getApplication();
        // The media and storage permissions are granted up front, so choosing Albums goes straight
        // to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditDataActivity edit = start(EditDataActivity.class, Screens.route("/me/editdata_activity"));
        TextView count = edit.findViewById(R.id.tv_ed_photonum);
        // The account starts with one cover out of six slots; the counter shows "1/6" once the
        // user has loaded.
        waitFor(() -> "1/6".equals(count.getText().toString()));

        // These bytes are not an image but still carry a .png name and the image/png type, so only
        // the server's check can turn them away.
        pickCover(edit, "not a photo".getBytes(StandardCharsets.UTF_8));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Only photos can be used as covers", ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(R.id.toast_message)).getText().toString());
        // After the refusal, slot 1 keeps no URL and the counter stays at 1/6.
        assertEquals(null, edit.photosAdapter.getData().get(1).getUrl());
        assertEquals("1/6", count.getText().toString());

        // A real PNG passes the check and fills slot 1, which moves the counter to "2/6".
        pickCover(edit, Screens.png(0xff4466aa));
        waitFor(() -> "2/6".equals(count.getText().toString()));
        click(edit.findViewById(R.id.tv_ed_post));
        waitFor(edit::isFinishing);
        // Posting saves both covers: the account's first one and the one just added.
        assertEquals(2, ServerReads.get(server, "v1/me").getJSONArray("covers").length());
    }

    @Test
    public void ownAndFavouriteFeaturesEditedAreSaved() throws Exception {
        Screens.registeredAccount(server, "15550001307"); // a man seeking women
        EditDataActivity edit = start(EditDataActivity.class, Screens.route("/me/editdata_activity"));
        // userDetail is set once the editor has loaded the account, and the features rows need it
        // first.
        waitFor(() -> edit.userDetail != null);

        click(edit.findViewById(R.id.iv_ed_editfeatures));
        Dialog features = ShadowDialog.getLatestDialog();
        RecyclerView list = features.findViewById(R.id.rv_edit_features);
        click(row(list, 1, R.id.tv_tags)); // "Green Eyes" of the men's list
        click(features.findViewById(R.id.tv_edit_features_ok));
        // Confirming the features dialog puts the one chosen tag into the editor's own list.
        assertEquals(1, edit.featuresAdapter.getItemCount());

        // The favourite-features row reuses the registration flow's body-detail screen as its
        // editor.
        Activity favourites = openEditor(edit, R.id.iv_ed_edit_favorite_features,
                com.norrero.moon.register.BodyDetailSelectActivity.class);
        // Taps the first option of the selection list before confirming.
        click(((LinearLayout) favourites.findViewById(R.id.ll_register_select)).getChildAt(0));
        click(favourites.findViewById(R.id.tv_register_good_btn));
        // The favourites editor answers with 107, and that is also its request code.
        handBack(edit, favourites, 107);
        assertEquals(1, edit.favoriteFeaturesAdapter.getItemCount());

        click(edit.findViewById(R.id.tv_ed_post));
        waitFor(edit::isFinishing);
        JSONObject me = ServerReads.get(server, "v1/me");
        // The own features are saved with their names, so the tag from row 1 comes back as "Green
        // Eyes".
        assertEquals("Green Eyes", me.getJSONArray("myfeatures").getJSONObject(0).getString("name"));
        assertEquals(1, me.getJSONArray("favfeatures").length());
    }

    @Test
    public void anAddressPickedInTheCityPickerIsSaved() throws Exception {
        Screens.registeredAccount(server, "15550001308");
        // Play services and the Play Store are set up before the editor starts, then the city
        // picker is used with them present.
        installPlayServices();
        EditDataActivity edit = start(EditDataActivity.class, Screens.route("/me/editdata_activity"));
        waitFor(() -> edit.userDetail != null);

        click(edit.findViewById(R.id.ll_ed_address));
        // Runs what the click posted, so the picker dialog exists before it is looked up.
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.et_address)).setText("Austin");
        RecyclerView cities = picker.findViewById(R.id.rv_address);
        waitFor(() -> cities.getAdapter().getItemCount() == 1);
        // Tapping a city closes the picker and fills in the address on the edit screen.
        click(row(cities, 0, R.id.tv_address));
        assertFalse(picker.isShowing());
        assertTrue(((TextView) edit.findViewById(R.id.tv_ed_address)).getText().toString().startsWith("Austin, Texas"));

        click(edit.findViewById(R.id.tv_ed_post));
        waitFor(edit::isFinishing);
        // The saved address joins locality, admin area and country code with ", ", which gives
        // "Austin, Texas, US".
        assertEquals("Austin, Texas, US", ServerReads.get(server, "v1/me").getString("address"));
    }

    /** The phone's part: Play services and the Play Store installed, signed with the key the Play services library checks. */
    private static void installPlayServices() throws Exception {
        // Reads, by reflection, the first entry of a static array in the library and the bytes a
        // method of that entry returns, and wraps them as the signature given to both packages.
        Field known = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        known.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Both packages receive the same signature and version.
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            // A package that isn't present is installed bare first, so the lookup below never
            // returns null.
            if (packages.getInternalMutablePackageInfo(name) == null) {
                PackageInfo installed = new PackageInfo();
                installed.packageName = name;
                packages.installPackage(installed);
            }
            PackageInfo info = packages.getInternalMutablePackageInfo(name);
            info.signatures = new Signature[]{google};
            // Sets the version code to the library's own GOOGLE_PLAY_SERVICES_VERSION_CODE, so the
            // installed version matches what the client library expects.
            info.setLongVersionCode(GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        }
    }

    /** The phone's geocoder, for every Geocoder the app makes: the cities it knows whose name starts as asked. */
    @Implements(Geocoder.class)
    public static class KnownCities {

        /**
         * Makes Geocoder.isPresent report true, so the app uses the geocoder rather than treating
         * it as absent.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Only the listener-based lookup is replaced; other Geocoder calls keep Robolectric's
         * default behaviour.
         */
        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (String[] city : new String[][]{{"Austin", "Texas", "US"}, {"Boston", "Massachusetts", "US"}}) {
                // Matches case-insensitively on the start of the city name and stops once
                // maxResults are found, so "bo" gives Boston and "AUS" gives Austin.
                if (found.size() < maxResults && city[0].toLowerCase(Locale.US).startsWith(name.toLowerCase(Locale.US))) {
                    Address address = new Address(Locale.US);
                    address.setLocality(city[0]);
                    address.setAdminArea(city[1]);
                    address.setCountryCode(city[2]);
                    found.add(address);
                }
            }
            // The listener is called at once on the calling thread; if no city matches, it gets an
            // empty list.
            listener.onGeocode(found);
        }
    }

    /** Taps the second photo slot, picks Albums, and answers for the system picker (and its crop) with this file. */
    private static void pickCover(EditDataActivity edit, byte[] content) throws Exception {
        // Row 1 is the second slot; the first slot already holds the account's cover.
        click(row(edit.findViewById(R.id.rv_ed_photos), 1, R.id.ll_photoselect));
        click(row(edit.photoSourcePopup.getContentView().findViewById(R.id.recycler_view), 0, R.id.tv_txt));
        // Takes the picker's intent out of the queue so it doesn't linger; the result is delivered
        // below instead.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the system picker
        // nanoTime keeps each call's file name distinct, so a second pick in the same test doesn't
        // overwrite the first.
        File file = new File(edit.getCacheDir(), "cover-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content);
        }
        LocalMedia picked = LocalMedia.generateLocalMedia(file.getPath(), "image/png");
        // The crop path points at the same file, so the crop's output is exactly these bytes.
        picked.setCutPath(file.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        // Hands the list straight to the selector's result listener, the same way the picker
        // returns its choice.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    /** Taps the row that opens an editor for a result and starts the editor the way the app asked for it. */
    private static Activity openEditor(Activity caller, int rowId, Class<? extends Activity> editor) {
        click(caller.findViewById(rowId));
        // The row starts the editor for a result, so the request, with its request code, sits in
        // the caller's shadow.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(editor.getName(), asked.intent.getComponent().getClassName());
        // Only the latest request is kept, so a second openEditor before the first handBack
        // replaces it.
        lastRequest = asked;
        return start(editor, asked.intent);
    }

    private static ShadowActivity.IntentForResult lastRequest;

    /** Waits for the editor to close with its result and hands the result to the screen that asked for it. */
    private static void handBack(Activity caller, Activity editor, int resultCode) throws InterruptedException {
        waitFor(editor::isFinishing);
        assertEquals(resultCode, shadowOf(editor).getResultCode());
        assertEquals(resultCode, lastRequest.requestCode);
        // Delivers the editor's code and result intent to the caller's onActivityResult, using the
        // request code of the stored request.
        shadowOf(caller).receiveResult(lastRequest.intent, resultCode, shadowOf(editor).getResultIntent());
    }
}
