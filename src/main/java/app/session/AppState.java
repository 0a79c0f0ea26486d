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
     * Server time of the last reply, read by TimeUtils; empty until one arrives.
     */
    public static String timestamp = "";

    public static String boxId = "";

    /**
     * Whether events also go to the log service, and the event names that never do.
     */
    public static boolean logEnabled = false;

    public static Set<String> excludedEvents = new HashSet<>();

    public static boolean payDialogShowing = false;

    public static boolean premiumFromBoost = false;

    public static boolean likeChanged = false;

    public static boolean isPremiumPageOpen = false;

    public static boolean inMatchedPage = false;

    public static boolean isInConversation = false;

    /**
     * Set when a push config arrived during a chat; the main screen handles it on its next resume.
     */
    public static boolean pushCmPending = false;

    public static int timerTicks = 0;


    /**
     * Shared by the whole process; HashSet itself does no locking.
     */
    public static Set<String> blockedIds = new HashSet<>();
}
