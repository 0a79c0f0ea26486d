/* Stand-in for the IM kit's misc helpers (io.rong.imkit.utils.RongUtils), which no registry here
 * serves: the last seen keyboard height per orientation, kept in SharedPreferences. */
package io.rong.imkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class RongUtils {
    private static final String PREFS = "rc_keyboard_height";

    public static int getSaveKeyBoardHeight(Context context, int orientation) {
        if (context == null) {
            return 0;
        }
        return prefs(context).getInt("height_" + orientation, 0);
    }

    public static void saveKeyboardHeight(Context context, int orientation, int height) {
        if (context == null) {
            return;
        }
        prefs(context).edit().putInt("height_" + orientation, height).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
