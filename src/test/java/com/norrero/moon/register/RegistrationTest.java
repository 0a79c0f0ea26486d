package com.norrero.moon.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.http.HttpKit;
import com.galrafen.you.libs.widget.wheel.WheelPicker;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.session.AppState;
import app.utils.StorageKt;
import stubhost.ARouterRoutes;
import stubserver.StubServer;
import testsupport.SignedIn;
import testsupport.Taps;

/** A new account is completed screen by screen: name, gender, birthday, photo, features, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() throws Exception {
        ARouterRoutes.register(RuntimeEnvironment.getApplication());
        StorageKt.getStore().clear2();
        Taps.forget();
    }

    @Test
    public void newAccountGoesThroughEveryScreenToMainAndIsRegistered() throws Exception {
        signIn("15550000701");
        Application app = RuntimeEnvironment.getApplication();

        RegisterNameActivity nameScreen = start(RegisterNameActivity.class, null);
        EditText name = nameScreen.findViewById(R.id.et_register_name);
        name.setText("anna lee");
        assertEquals("Anna Lee", name.getText().toString());
        click(nameScreen.findViewById(R.id.tv_register_name_next));
        Intent toSex = shadowOf(app).getNextStartedActivity();
        assertEquals(SexSelectActivity.class.getName(), toSex.getComponent().getClassName());

        SexSelectActivity sexScreen = start(SexSelectActivity.class, toSex);
        click(row(sexScreen.findViewById(R.id.rv_sexselect_top), 0, R.id.ll_sexselect));      // Girl
        click(row(sexScreen.findViewById(R.id.rv_sexselect_bottom), 1, R.id.ll_sexselect));   // seeking Boy
        click(sexScreen.findViewById(R.id.tv_next));
        Intent toAge = waitForStart(app);
        assertEquals(AgeSelectActivity.class.getName(), toAge.getComponent().getClassName());
        assertEquals("female", toAge.getStringExtra("mysex"));
        assertEquals("male", toAge.getStringExtra("seeksex"));

        AgeSelectActivity ageScreen = start(AgeSelectActivity.class, toAge);
        pickBirthday(1995, 5, 20);
        TextView ageNext = ageScreen.findViewById(R.id.tv_selectage_next);
        assertTrue(ageNext.isEnabled());
        click(ageNext);
        Intent toPhotos = shadowOf(app).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), toPhotos.getComponent().getClassName());
        assertEquals("1995-5-20", toPhotos.getStringExtra("age"));

        PhotoSelectActivity photoScreen = start(PhotoSelectActivity.class, toPhotos);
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
        click(((LinearLayout) featureScreen.findViewById(R.id.ll_register_select)).getChildAt(0));
        View submit = featureScreen.findViewById(R.id.tv_register_good_btn);
        assertTrue(submit.isEnabled());
        click(submit);
        Intent toMain = waitForStart(app);
        assertEquals("com.norrero.moon.main.MainActivity", toMain.getComponent().getClassName());

        JSONObject me = get("v1/me");
        assertEquals("Anna Lee", me.getString("nick_name"));
        assertEquals("1995-05-20", me.getString("birthday"));
        assertEquals("female", me.getString("gender"));
        assertEquals("male", me.getString("sexuality"));
        assertTrue(me.getBoolean("activated"));
        assertEquals(1, me.getJSONArray("covers").length());
        assertEquals(new File(photo).length(), download(me.getJSONArray("covers").getJSONObject(0).getString("url")));
        assertEquals(1, me.getJSONArray("favfeatures").length());
    }

    @Test
    public void blankNameUnderAgeAndNoPhotoAreRefused() throws Exception {
        signIn("15550000702");
        Application app = RuntimeEnvironment.getApplication();

        RegisterNameActivity nameScreen = start(RegisterNameActivity.class, null);
        EditText name = nameScreen.findViewById(R.id.et_register_name);
        name.setText("   ");
        TextView next = nameScreen.findViewById(R.id.tv_register_name_next);
        assertFalse(next.isEnabled());
        assertEquals(nameScreen.getString(R.string.space_only),
                ((TextView) nameScreen.findViewById(R.id.tv_register_name_tip)).getText().toString());
        click(next);
        assertEquals(nameScreen.getString(R.string.name_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // the day after today, 18 years back, is the youngest birthday the wheel offers; it is under 18
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        Assume.assumeTrue(tomorrow.getYear() == LocalDate.now().getYear());
        Intent toAge = new Intent(app, AgeSelectActivity.class).putExtra("name", "Anna").putExtra("mysex", "female")
                .putExtra("seeksex", "male");
        AgeSelectActivity ageScreen = start(AgeSelectActivity.class, toAge);
        pickBirthday(tomorrow.getYear() - 18, tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        TextView ageNext = ageScreen.findViewById(R.id.tv_selectage_next);
        assertTrue(((TextView) ageScreen.findViewById(R.id.tv_selectage_birth)).getText().toString()
                .endsWith("-" + (tomorrow.getYear() - 18)));
        assertFalse(ageNext.isEnabled());

        Intent toPhotos = new Intent(app, PhotoSelectActivity.class).putExtra("name", "Anna").putExtra("mysex", "female")
                .putExtra("seeksex", "male").putExtra("age", "1995-5-20");
        PhotoSelectActivity photoScreen = start(PhotoSelectActivity.class, toPhotos);
        click(photoScreen.findViewById(R.id.tv_selectage_next));
        assertEquals(photoScreen.getString(R.string.Pics_please_select), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The screens a test started; each is destroyed after it, so none stays registered on the event bus. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        started.clear();
    }

    /** A new phone account signed in; the sign-in's own requests leave the app's request headers set. */
    static void signIn(String phone) throws Exception {
        SignedIn.phone(server, phone, false);
        HttpKit.getInstance().putHeader("Authorization", "Bearer " + AppState.accessToken);
    }

    /** Sets the birthday wheels of the open date dialog, as a user's scrolling would, and taps Done. */
    private static void pickBirthday(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelPicker years = dialog.findViewById(io.rong.imkit.R.id.wheel_date_picker_year);
        WheelPicker months = dialog.findViewById(io.rong.imkit.R.id.wheel_date_picker_month);
        WheelPicker days = dialog.findViewById(io.rong.imkit.R.id.wheel_date_picker_day);
        int firstYear = LocalDate.now().getYear() - 100;
        ArrayList<String> yearItems = new ArrayList<>();
        for (int y = firstYear; y < LocalDate.now().getYear() - 17; y++) yearItems.add("" + y);
        years.setDataWithSelection(yearItems, year - firstYear);
        ArrayList<String> monthItems = new ArrayList<>();
        for (int m = 1; m <= 12; m++) monthItems.add("" + m);
        months.setDataWithSelection(monthItems, month - 1);
        ArrayList<String> dayItems = new ArrayList<>();
        for (int d = 1; d <= LocalDate.of(year, month, 1).lengthOfMonth(); d++) dayItems.add(d < 10 ? "0" + d : "" + d);
        days.setDataWithSelection(dayItems, day - 1);
        dialog.findViewById(R.id.tv_age_done).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Taps the first empty slot, picks Albums in the sheet, and answers for the system picker with a photo
     * file; returns the file's path.
     */
    private static String pickPhoto(PhotoSelectActivity screen) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(row(screen.findViewById(R.id.rv_register_photos), 0, R.id.ll_photoselect));
        RecyclerView sheet = screen.albumPopup.getContentView().findViewById(R.id.recycler_view);
        click(row(sheet, 0, R.id.tv_txt));
        ShadowLooper.idleMainLooper();
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the system picker

        File file = new File(screen.getCacheDir(), "photo-" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png());
        }
        LocalMedia media = LocalMedia.generateLocalMedia(file.getPath(), "image/png");
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(media);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
        ShadowLooper.idleMainLooper();
        return file.getPath();
    }

    static byte[] png() {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff3366cc);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The view with this id in the row at this position, the list laid out first as the screen would. */
    static View row(RecyclerView list, int position, int id) {
        if (list.getWidth() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        View v = holder.itemView.getId() == id ? holder.itemView : holder.itemView.findViewById(id);
        assertNotNull(v);
        return v;
    }

    /** A tap, a while after the last one (the screens drop taps that come too fast), then the main thread runs. */
    static void click(View v) {
        try {
            Taps.forget();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i > 500) throw new AssertionError("timed out; last toast " + ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    static Intent waitForStart(Application app) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    static JSONObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppState.accessToken);
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("items");
        }
    }

    static long download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes().length;
        }
    }
}
