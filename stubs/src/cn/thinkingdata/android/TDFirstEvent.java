/*
 * Stand-in for the ThinkingData analytics SDK's first-event type, which no registry here serves:
 * an event that counts only the first time it is tracked on a device. ThinkingAnalyticsSDK.track
 * reads its name and properties.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

/**
 * Holds only a name and properties, lacking the real class's setFirstCheckId.
 */
public class TDFirstEvent {

    private final String eventName;
    private final JSONObject properties;

    public TDFirstEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    String getEventName() {
        return eventName;
    }

    JSONObject getProperties() {
        return properties;
    }
}
