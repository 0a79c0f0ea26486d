/*
 * Constructor-only startup wiring for performance monitoring. It passes the application context to
 * a config instance and to an app-state monitor, registers a foreground listener, sets up
 * app-start tracing only when a startup time is supplied, and finally calls SessionManager's
 * initializeGaugeCollection.
 */
package perf.startup;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.StartupTime;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class PerfStartup {
    public PerfStartup(FirebaseApp app,
                       StartupTime startupTime,
                       Executor backgroundExecutor) {
        Context appContext = app.getApplicationContext();

        com.google.firebase.perf.config.a_2.g().O(appContext);

        com.google.firebase.perf.application.a_2 appStateMonitor = com.google.firebase.perf.application.a_2.b();
        appStateMonitor.i(appContext);
        // The registered listener forwards the monitor's callback to PerfManager.onAppForeground.
        appStateMonitor.j(new AppForegroundListener());

        // Register an AppStartTrace to allow listening to the app startup
        if (startupTime != null) {
            AppStartTrace appStartTrace = AppStartTrace.l();
            appStartTrace.v(appContext);
            // The c_2 task wrapping the trace is handed to backgroundExecutor instead of being run
            // inline.
            backgroundExecutor.execute(new AppStartTrace.c_2(appStartTrace));
        }

        SessionManager.getInstance().initializeGaugeCollection();
    }
}
