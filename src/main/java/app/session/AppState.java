package app.session;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide mutable state with no locking; each new process starts from these defaults.
 */
public class AppState {

    public static String deviceId = "";

    public static String accessToken = "";

    public static boolean loggedIn = false;

    public static String userAgent = "";

    public static boolean debugMode = false;

    public static boolean firstLaunch = false;

    public static boolean notificationsEnabled = false;

    public static boolean locationEnabled = false;

    public static boolean darkMode = false;

    public static int versionCode = 0;

    public static String region = "";


    /**
     * Shared by the whole process; HashSet itself does no locking.
     */
    public static Set<String> blockedIds = new HashSet<>();
}
