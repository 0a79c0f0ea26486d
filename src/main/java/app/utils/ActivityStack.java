/*
 * Keeps a list of live activities through the lifecycle callbacks, adding each on create and
 * removing it on destroy, so the newest is always last. Finishing by class walks over a copy of
 * that list. The class also holds two static helpers that do not touch the list: one checks for an
 * installed package and one sizes a window.
 */
package app.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, oldest first; BaseApplication registers it for the lifecycle callbacks.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack instance = new ActivityStack();

    /**
     * Holds activities in order of creation. Only the lifecycle callbacks and the methods below
     * read or change it.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    /**
     * The activity most recently created that is still alive, or null.
     */
    public Activity getTopActivity() {
        // The last element is the one created most recently; an activity leaves the list only in
        // onActivityDestroyed.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishActivity(Class<?> cls) {
        // Walks a copy so the live list can change during the loop. Matching uses the exact class,
        // so subclasses of cls are not finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }

    public void finishAllExcept(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Every instance of exactly cls survives, while instances of its subclasses are
            // finished.
            if (activity.getClass() != cls) {
                activity.finish();
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for basic package info only. A NameNotFoundException means the package
            // is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sizes the window to the given shares of the screen and places it by gravity.
     */
    public static void adjustWindow(Activity activity, float widthPercent, float heightPercent, int gravity) {
        Window window = activity.getWindow();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a screen 1080 px wide at 0.8 gives 864 px; the cast truncates any fraction.
        params.width = (int) (metrics.widthPixels * widthPercent);
        params.height = (int) (metrics.heightPixels * heightPercent);
        params.gravity = gravity;
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
