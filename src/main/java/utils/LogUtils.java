/*
 * Writes debug lines, logging a null message as the text "null".
 */
package utils;

import android.util.Log;

/**
 * Debug log lines under a tag.
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
