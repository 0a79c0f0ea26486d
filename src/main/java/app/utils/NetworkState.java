/*
 * Reads the active network from ConnectivityManager and reports it either as a boolean or as a
 * status text.
 */
package app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is online.
 */
public class NetworkState {

    public static final String DISCONNECTED = "network disconnect";

    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Connected means a network link is up; it does not prove that a server can be reached.
        return info != null && info.isConnected();
    }

    /**
     * "network disconnect" when offline, else "connected".
     */
    public static String getStatus(Context context) {
        return hasNetwork(context) ? "connected" : DISCONNECTED;
    }
}
