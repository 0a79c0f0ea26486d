/*
 * Before BaseApplication starts, it forgets the last taps, drops the event bus's default instance,
 * and registers PlayStore with Robolectric as the billing service and buy screen. It also adds an
 * uncaught-exception handler that only prints, and sets Crashlytics collection off in the app's
 * metadata.
 */
package com.galrafen.you.libs.base;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

/**
 * Stand-in for what Android's runtime and a debug build's settings give the app's process before its Application
 * starts; Robolectric runs this class in place of BaseApplication (it looks for "Test" + the manifest's
 * Application name).
 * Android gives every process a default handler for uncaught exceptions. A JVM has none, and Crashlytics (started
 * by BaseApplication through FirebaseApp) ends the whole JVM when it finds none; with this one it records the
 * exception and the JVM prints it, as it does without Crashlytics.
 * Crashlytics' collection switch is off here, as in a debug build: it then neither fetches its settings nor sends
 * reports, so no run reaches for its service.
 * A new process remembers no last tap; Robolectric keeps the classes (and their statics) from the test before, so
 * the tap throttles' last-tap times are forgotten here, and the event bus starts empty (screens of the test before
 * stay subscribed to the old one).
 * A device has the Play Store, whose billing service the billing library binds to; here it is stubhost.PlayStore.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        try {
            testsupport.Taps.forget();
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            ComponentName playBilling = new ComponentName(stubhost.PlayStore.PACKAGE, "com.android.vending.billing.InAppBillingService");
            shadowOf(getPackageManager()).addServiceIfNotPresent(playBilling);
            shadowOf(getPackageManager()).addIntentFilterForService(playBilling, new IntentFilter(stubhost.PlayStore.ACTION));
            shadowOf(this).setComponentNameAndServiceForBindService(playBilling, new stubhost.PlayStore(this));
            shadowOf(getPackageManager()).addActivityIfNotPresent(stubhost.PlayStore.BUY_SCREEN);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                e.printStackTrace();
            });
        }
        ApplicationInfo info = shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putBoolean("firebase_crashlytics_collection_enabled", false);
        super.onCreate();
    }
}
