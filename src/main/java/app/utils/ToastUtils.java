/*
 * Shows a plain system toast through the application context of the topmost live activity,
 * choosing the toast length from the text.
 */
package app.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;


public class ToastUtils {
    /**
     * 显示 toast，时长按内容长度决定
     *
     * @param text 吐司的内容
     */
    public static void showToast(String text) {
        if (TextUtils.isEmpty(text)) return;
        showToastInternal(text, -1);
    }

    private static void showToastInternal(String msg, int length) {
        try {
            Activity activity = ActivityStack.getInstance().getTopActivity();
            // With no top activity, or one that is finishing or destroyed, nothing is shown, and
            // any exception is swallowed.
            if(activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                // Any length other than the two toast constants, such as the -1 from showToast,
                // picks LENGTH_LONG for text over 60 characters and LENGTH_SHORT otherwise.
                if(length != Toast.LENGTH_SHORT && length != Toast.LENGTH_LONG){
                    length = msg.length()  > 60 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
                }

                Toast.makeText(activity.getApplicationContext(), msg, length).show();
            }
        } catch (Exception ignore) {}
    }
}
