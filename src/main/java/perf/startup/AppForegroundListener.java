/*
 * Forwards the monitor callback a() to PerfManager.onAppForeground; PerfStartup registers it.
 */
package perf.startup;

public final class AppForegroundListener implements com.google.firebase.perf.application.a_2.a_3 {

    @Override
    public void a() {
        PerfManager.onAppForeground();
    }
}
