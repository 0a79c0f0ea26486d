package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.session.AppState;
import stubserver.StubServer;

/** Driving screens whose answers come from the stub server on other threads. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds (HTTP replies arrive on other threads); fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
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
