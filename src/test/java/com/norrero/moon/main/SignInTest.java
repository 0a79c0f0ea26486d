package com.norrero.moon.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.crush.magicmatch.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.utils.StorageKt;
import stubhost.ARouterRoutes;
import stubserver.StubServer;
import testsupport.SignedIn;

/** Sign-in from the launch screen: relaunch with a stored token, phone sign-in, kick-out and ban. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("app.server", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void signedOut() {
        ARouterRoutes.register(RuntimeEnvironment.getApplication());
        StorageKt.getStore().clear2();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void relaunchWithAStoredTokenSkipsTheSignInButtons() throws Exception {
        SignedIn.phone(server, "15550000101", true);
        Application app = RuntimeEnvironment.getApplication();
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_launch_phone_sign).getVisibility());
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.norrero.moon.main.MainActivity", next[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
