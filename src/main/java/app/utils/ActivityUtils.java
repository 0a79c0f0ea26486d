/*
 * Forces an activity into portrait orientation unless its window is flagged fullscreen, and leaves
 * the requested orientation alone when it is already portrait.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.WindowManager;

public class ActivityUtils {

    /**
     * 竖屏锁定
     *
     * @param activity activity activity
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public static void lockPortrait(Activity activity) {
        // The mask isolates the fullscreen bit, so other window flags set alongside it do not
        // change the outcome.
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            // 全屏主题不强制修改activity Orientation
            return;
        }

        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //说明不是竖屏，修改成竖屏
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


}
