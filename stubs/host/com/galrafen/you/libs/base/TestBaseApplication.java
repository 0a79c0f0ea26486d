package com.galrafen.you.libs.base;

/**
 * Stand-in for what Android's runtime does in the app's process before its Application starts; Robolectric
 * runs this class in place of BaseApplication (it looks for "Test" + the manifest's Application name).
 * Android gives every process a default handler for uncaught exceptions. A JVM has none, and Crashlytics (started
 * by BaseApplication through FirebaseApp) ends the whole JVM when it finds none; with this one it records the
 * exception and the JVM prints it, as it does without Crashlytics.
 */
public class TestBaseApplication extends BaseApplication {

    @Override
    public void onCreate() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                e.printStackTrace();
            });
        }
        super.onCreate();
    }
}
