/*
 * Static helpers for screens. Most of them read the application's resources through
 * BaseApplication, so they need the application to have started. The activity checks gate UI work
 * on activities that are finishing or destroyed. The settings helpers open system screens, and the
 * typeface helpers build system sans-serif faces, one of them on an io thread. The appear-order
 * getters hand out copies, so the shared arrays never change.
 */
package app.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.galrafen.you.libs.base.BaseApplication;
import com.galrafen.you.libs.widget.ProgressUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Screen metrics, dimensions, typefaces and activity checks that the screens share.
 */
public class ViewUtils {

    /**
     * The order in which the body-detail options appear, 1-based; the "other" sexuality has more options.
     */
    private static final int[] APPEAR_ORDER = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
    private static final int[] OTHER_APPEAR_ORDER = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    /**
     * These are application resources, so sizes come from the app's configuration rather than from
     * a single activity.
     */
    private static Resources res() {
        return BaseApplication.getContext().getResources();
    }

    public static boolean isActivityAlive(Activity activity) {
        // A null, finishing or destroyed activity is not alive; callers skip UI work on it.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isContextValid(Context context) {
        // A context that is not an activity is valid whenever it is not null.
        if (context instanceof Activity) return isActivityAlive((Activity) context);
        return context != null;
    }

    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return res().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name and gives 0 when the
        // platform has none.
        int id = res().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res().getDimensionPixelSize(id) : 0;
    }

    public static int getDimenPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 is 27.5, and adding 0.5
        // before truncating gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDimen(int dimenRes) {
        return res().getDimensionPixelSize(dimenRes);
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BaseApplication.getContext(), colorRes);
    }

    /**
     * The typeface of names and titles.
     */
    public static Typeface getTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getBoldTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    /**
     * Loads the title typeface off the main thread and hands it over on the main thread.
     */
    public static Observable<Typeface> fontLoader(Context context) {
        // fromCallable runs getTypeface in the io pool when subscribed, and subscribers receive
        // the result on the main thread, where they can set it on views.
        return Observable.fromCallable(() -> getTypeface(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package uri selects this app's details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    public static void openNotificationSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        // The extra tells the system which app's notification settings to open.
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * Whether the device's location is switched on, so that asking for the location permission can help (the phone
     * sign-in asks for it on the nearby screen when neither permission is granted yet).
     */
    public static boolean isLocationAllowed(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A missing location service counts as switched off.
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    /**
     * Whether a dialog shows over this activity: a dialog on top takes the window's focus.
     */
    public static boolean isDialogShowing(Activity activity) {
        // Returns false for an activity that is not alive. Any loss of focus, not only a dialog,
        // reads as true.
        return isActivityAlive(activity) && !activity.hasWindowFocus();
    }

    public static void dismissDialog(Activity activity) {
        ProgressUtil.dismiss();
    }

    public static String getVersionName(Context context) {
        try {
            // Returns an empty string when this package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getThemeId() {
        // The theme resource declared for the application, or 0 when none is declared.
        return BaseApplication.getContext().getApplicationInfo().theme;
    }

    /**
     * The UI mode's night bits (Configuration.UI_MODE_NIGHT_*).
     */
    public static int getScreenMode() {
        // Compare the result with Configuration.UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
        return res().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
    }

    /**
     * The file path behind a content uri; a plain path comes back as it is.
     */
    public static String getRealPath(String path, ContentResolver resolver) {
        Uri uri = Uri.parse(path);
        // Only content uris are resolved; file paths and other schemes come back unchanged.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) return path;
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Reads the DATA column. If the query finds no row, returns null or throws, the
                // input path comes back.
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        return path;
    }

    public static int[] getAppearOrder() {
        // Returns a copy, so changes a caller makes cannot alter the shared order.
        return APPEAR_ORDER.clone();
    }

    public static int[] getOtherAppearOrder() {
        return OTHER_APPEAR_ORDER.clone();
    }
}
