/*
 * Records navigation by putting Recorder into ARouter's internal Warehouse maps through
 * reflection, so ARouter finds it as the PretreatmentService and hands it every postcard. Recorder
 * appends each postcard to NAVIGATED, and last() searches that list. call() sends a plain HTTP
 * request and parses the JSON reply. record() must run after route registration, because
 * registration fills the same maps, and it empties the list each time it is called.
 */
package testsupport;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.service.PretreatmentService;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Test set-up: records each ARouter navigation the app makes (its path and extras) whether or not the path has a
 * route in this build, by ARouter's own pretreatment hook; and small waits and reads for the stub server.
 */
public final class Drive {

    /** The postcards navigated to since {@link #record()}, oldest first. */
    public static final List<Postcard> NAVIGATED = new ArrayList<>();

    private Drive() {
    }

    /** The hook ARouter asks before each navigation; it lets every navigation go on. */
    public static final class Recorder implements PretreatmentService {
        @Override
        public boolean onPretreatment(Context context, Postcard postcard) {
            // Returning true lets ARouter go on with the navigation; false would stop every
            // navigation the app makes.
            NAVIGATED.add(postcard);
            return true;
        }

        @Override
        public void init(Context context) {
        }
    }

    /** Call after ARouterRoutes.register: starts recording navigations. */
    @SuppressWarnings("unchecked")
    public static void record() throws ReflectiveOperationException {
        NAVIGATED.clear();
        // Warehouse is reached by class and field names through reflection, so a field with
        // another name throws NoSuchFieldException here.
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        Field index = warehouse.getDeclaredField("providersIndex");
        index.setAccessible(true);
        // Registered as a provider whose class is Recorder, under the interface name
        // PretreatmentService, which is the key ARouter's provider lookup for that interface uses.
        RouteMeta meta = RouteMeta.build(RouteType.PROVIDER, Recorder.class, "/testsupport/recorder", "testsupport", null, -1, Integer.MIN_VALUE);
        ((Map<String, RouteMeta>) index.get(null)).put(PretreatmentService.class.getName(), meta);
        // The same meta also goes into routes under its own path, so completing the postcard for
        // the recorder's path finds it without loading a route group.
        Field routes = warehouse.getDeclaredField("routes");
        routes.setAccessible(true);
        ((Map<String, RouteMeta>) routes.get(null)).put(meta.getPath(), meta);
    }

    /** The last navigation to this path, or null. */
    public static Postcard last(String path) {
        // Scans from newest to oldest, so the latest match wins; paths must match exactly.
        for (int i = NAVIGATED.size() - 1; i >= 0; i--) if (NAVIGATED.get(i).getPath().equals(path)) return NAVIGATED.get(i);
        return null;
    }

    /** Sends a request to the stub server with this token and returns the whole envelope. */
    public static JSONObject call(StubServer server, String method, String path, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // With a null token no Authorization header is sent, as for a signed-out call.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        // getInputStream throws IOException on an HTTP error status, so only the body of a
        // successful reply is parsed.
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
