/*
 * Starts one StubServer per test class and puts its base URL in the app.server system property for
 * the app to read. Before each test it registers the app's routes again and empties the app's
 * store.
 */
package testsupport;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import app.utils.StorageKt;
import stubhost.ARouterRoutes;
import stubserver.StubServer;

/**
 * Test set-up shared by the tests that drive the app: a stub server for the class, which the app is pointed at, and
 * each test starting signed out with the app's routes registered. JUnit runs these before a subclass's own
 * set-up and this tear-down after its own; a subclass names its own set-up methods differently, so as not to hide these.
 */
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        // Read back from the server after start, since the port passed to it is 0.
        System.setProperty("app.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() {
        ARouterRoutes.register(RuntimeEnvironment.getApplication());
        // Clearing the store removes any token a previous test saved, which is what makes each
        // test begin signed out.
        StorageKt.getStore().clear();
    }
}
