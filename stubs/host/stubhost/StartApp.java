package stubhost;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.StubServer;

/**
 * The start command's host (README, "Start"): starts the backend stand-in on this machine, points the app's
 * server setting at it and runs the app in Robolectric from its manifest's launcher (LaunchApp).
 */
public final class StartApp {

    private StartApp() {
    }

    public static void main(String[] args) throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty("app.server", server.getBaseUrl());
        try {
            Result result = new JUnitCore().run(LaunchApp.class);
            for (Failure failure : result.getFailures()) {
                System.err.println(failure.getTrace());
            }
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            server.stop();
        }
    }
}
