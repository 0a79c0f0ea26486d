package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.crush.magicmatch.R;
import com.galrafen.you.libs.http.HttpKit;
import com.galrafen.you.libs.widget.wheel.WheelPicker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.session.AppConfig;
import app.session.AppState;
import stubserver.StubServer;

/** Driving the app's screens in a test as a user would: start, tap, wait for the server's answer, pick a date. */
public final class Screens {

    private Screens() {
    }

    /** The screens started since the last {@link #destroyAll}. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    public static <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<?> c : started) {
            if (c.get() == activity) {
                @SuppressWarnings("unchecked") ActivityController<T> mine = (ActivityController<T>) c;
                return mine;
            }
        }
        throw new IllegalArgumentException("not started here");
    }

    /** The screen that the app's router opens for this path (no extras), as the app's own navigation asks for it. */
    public static Intent route(String path) {
        ARouter.getInstance().build(path).navigation();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(path, intent);
        return intent;
    }

    /** Destroys the screens a test started, so none stays registered on the event bus for the next test. */
    public static void destroyAll() {
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        started.clear();
    }

    /** A tap a while after the last one (the screens drop taps that come too fast), then the main thread runs. */
    public static void click(View v) {
        try {
            Taps.forget();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The first view of this type in the tree, depth first. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The view with this id in the row at this position, the list laid out first as the screen would. */
    public static View row(RecyclerView list, int position, int id) {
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

    /** Runs the main thread until the condition holds (replies come on background threads); fails after ~10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; ; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (i > 500) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    /** Runs the main thread, every 50 ms for up to ~10 s, until the condition holds; then asserts it (asking once more). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    public static Intent waitForStart(Application app) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Sets the wheels of the open birthday dialog, as a user's scrolling would, and taps Done. */
    public static void pickBirthday(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelPicker years = dialog.findViewById(io.rong.imkit.R.id.wheel_date_picker_year);
        WheelPicker months = dialog.findViewById(io.rong.imkit.R.id.wheel_date_picker_month);
        WheelPicker days = dialog.findViewById(io.rong.imkit.R.id.wheel_date_picker_day);
        int firstYear = LocalDate.now().getYear() - 100;
        List<String> yearItems = new ArrayList<>();
        for (int y = firstYear; y < LocalDate.now().getYear() - 17; y++) yearItems.add("" + y);
        years.setDataWithSelection(yearItems, year - firstYear);
        List<String> monthItems = new ArrayList<>();
        for (int m = 1; m <= 12; m++) monthItems.add("" + m);
        months.setDataWithSelection(monthItems, month - 1);
        List<String> dayItems = new ArrayList<>();
        for (int d = 1; d <= LocalDate.of(year, month, 1).lengthOfMonth(); d++) dayItems.add(d < 10 ? "0" + d : "" + d);
        days.setDataWithSelection(dayItems, day - 1);
        dialog.findViewById(R.id.tv_age_done).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** How many dialog fragments the screen's fragment manager holds. */
    public static long dialogFragments(Activity screen) {
        return screen.getFragmentManager().getFragments().stream().filter(f -> f instanceof android.app.DialogFragment).count();
    }

    /** A small PNG, as a photo the picker would hand back. */
    public static byte[] png(int argb) {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(argb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * A registered phone account as the sign-in leaves it: tokens stored, the app's request headers set by its
     * requests, its profile cached; the registration's cover photo uploaded. Returns the user id.
     */
    public static String registeredAccount(StubServer server, String phone) throws Exception {
        String uid = SignedIn.phone(server, phone, true);
        HttpKit.getInstance().putHeader("Authorization", "Bearer " + AppState.accessToken);
        byte[] photo = png(0xffcc6633);
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(photo));
        JSONObject blob = new JSONObject(request(server.getBaseUrl() + "v1/direct_uploads", "POST",
                ("{\"blob\":{\"filename\":\"cover.png\",\"byte_size\":" + photo.length + ",\"checksum\":\"" + md5
                        + "\",\"content_type\":\"image/png\"}}").getBytes(StandardCharsets.UTF_8)));
        request(blob.getJSONObject("direct_upload").getString("url"), "PUT", photo);
        request(server.getBaseUrl() + "v1/profile", "PUT",
                ("{\"covers\":[\"" + blob.getString("signed_id") + "\"]}").getBytes(StandardCharsets.UTF_8));
        AppConfig.getInstance().setUserInfo(JSON.parseObject(ServerReads.get(server, "v1/me").toString()));
        return uid;
    }

    /** The bytes served at this address (an uploaded file). */
    public static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** A request with the signed-in account's token; returns the body. */
    public static String request(String url, String method, byte[] body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + AppState.accessToken);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", url.contains("/uploads/") ? "image/png" : "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A tap on a guarded control, a moment after the last one (the app drops taps less than a second apart). */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(1100);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets animations of this length end. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next started activity of this class (others started before it are skipped), waiting for it. */
    public static Intent nextStarted(Class<?> activity) throws InterruptedException {
        Intent[] found = {null};
        waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (activity.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The nick names (the id for a card that is no user) of a fresh GET v1/discovers for the signed-in account, as the
     * server computes it now.
     */
    public static List<String> discover(StubServer server) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "v1/discovers?per=50").openConnection();
            c.setRequestProperty("Authorization", "Bearer " + AppState.accessToken);
            try (InputStream in = c.getInputStream()) {
                JSONArray items = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getJSONObject("items").getJSONArray("items");
                List<String> names = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    names.add(item.has("nick_name") ? item.getString("nick_name") : item.getString("id"));
                }
                return names;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
