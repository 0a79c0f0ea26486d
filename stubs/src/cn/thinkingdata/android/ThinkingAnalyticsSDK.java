/*
 * Stand-in for the ThinkingData analytics SDK, which no registry here serves: one instance per app
 * id, keeping every tracked event in memory (name, a copy of its properties, time) instead of
 * uploading it to the server URL. A first event is kept only the first time its name is tracked on
 * this device; the names already seen are remembered in SharedPreferences.
 */
package cn.thinkingdata.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps every event in an in-memory list; the lock on that list also guards the account id, the
 * user properties and the stored ids. Unlike the real SDK, where the server removes repeated first
 * events by their first-check id, this class removes them on the device. It checks the
 * SharedPreferences flag that rememberFirst sets, or, when no Context was given, it scans the
 * events already kept.
 */
public class ThinkingAnalyticsSDK {

    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();

    private final String appId;
    private final String serverUrl;
    private final SharedPreferences firstEvents;
    private final List<Event> events = new ArrayList<>();
    private final SharedPreferences identity;
    private final JSONObject userProperties = new JSONObject();
    private String accountId;
    private String fallbackDeviceId;

    private ThinkingAnalyticsSDK(Context context, String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
        this.firstEvents = context == null ? null
                : context.getSharedPreferences("thinkingdata_first_events_" + appId, Context.MODE_PRIVATE);
        this.identity = context == null ? null
                : context.getSharedPreferences("thinkingdata_identity_" + appId, Context.MODE_PRIVATE);
    }

    /**
     * The instance for appId, made on the first call; later calls with the same app id get it back.
     */
    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        synchronized (INSTANCES) {
            ThinkingAnalyticsSDK instance = INSTANCES.get(appId);
            if (instance == null) {
                Context appContext = context == null ? null : context.getApplicationContext();
                instance = new ThinkingAnalyticsSDK(appContext != null ? appContext : context, appId, serverUrl);
                INSTANCES.put(appId, instance);
            }
            return instance;
        }
    }

    public void track(String eventName, JSONObject properties) {
        record(eventName, properties, false);
    }

    /**
     * Kept only the first time this event name is tracked on the device; repeats are dropped.
     */
    public void track(TDFirstEvent event) {
        if (event == null) {
            return;
        }
        String name = event.getEventName();
        if (!isValidName(name)) {
            Log.w(TAG, "first event dropped: invalid name " + name);
            return;
        }
        synchronized (events) {
            if (seenFirst(name)) {
                return;
            }
            rememberFirst(name);
            record(name, event.getProperties(), true);
        }
    }

    /**
     * Names the signed-in account (kept in memory; nothing is uploaded).
     */
    public void login(String accountId) {
        synchronized (events) {
            this.accountId = accountId;
        }
    }

    /**
     * A random id made the first time it is asked for and kept on the device.
     */
    public String getDeviceId() {
        return storedId("device_id");
    }

    /**
     * The visitor id: a random id kept on the device, the same until the app's data is cleared.
     */
    public String getDistinctId() {
        return storedId("distinct_id");
    }

    /**
     * Sets (overwrites) the user's properties that are named in the object.
     */
    public void user_set(JSONObject properties) {
        if (properties == null) {
            return;
        }
        // Unlike the real SDK, which sends a user_set record to the server, this only merges the
        // keys into userProperties and adds nothing to getTrackedEvents.
        synchronized (events) {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    userProperties.put(key, properties.opt(key));
                } catch (JSONException e) {
                    Log.w(TAG, "user property dropped: " + key);
                }
            }
        }
    }

    private String storedId(String key) {
        synchronized (events) {
            if (identity == null) {
                if (fallbackDeviceId == null) {
                    fallbackDeviceId = UUID.randomUUID().toString();
                }
                return fallbackDeviceId;
            }
            String id = identity.getString(key, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                identity.edit().putString(key, id).apply();
            }
            return id;
        }
    }

    /**
     * The events kept so far, oldest first (this stand-in's record of what would have been sent).
     */
    public List<Event> getTrackedEvents() {
        synchronized (events) {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }

    private void record(String eventName, JSONObject properties, boolean first) {
        if (!isValidName(eventName)) {
            Log.w(TAG, "event dropped: invalid name " + eventName);
            return;
        }
        JSONObject copy;
        try {
            copy = properties == null ? new JSONObject() : new JSONObject(properties.toString());
        } catch (JSONException e) {
            copy = new JSONObject();
        }
        synchronized (events) {
            events.add(new Event(eventName, copy, System.currentTimeMillis(), first));
        }
    }

    private static boolean isValidName(String name) {
        return name != null && !name.trim().isEmpty();
    }

    private boolean seenFirst(String name) {
        if (firstEvents != null) {
            return firstEvents.getBoolean(name, false);
        }
        for (Event e : events) {
            if (e.first && e.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private void rememberFirst(String name) {
        if (firstEvents != null) {
            firstEvents.edit().putBoolean(name, true).apply();
        }
    }

    @Override
    public String toString() {
        return "ThinkingAnalyticsSDK{appId=" + appId + ", server=" + serverUrl + "}";
    }

    /** One tracked event. */
    public static final class Event {
        public final String name;
        public final JSONObject properties;
        public final long time;
        public final boolean first;

        Event(String name, JSONObject properties, long time, boolean first) {
            this.name = name;
            this.properties = properties;
            this.time = time;
            this.first = first;
        }
    }
}
