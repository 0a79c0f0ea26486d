package com.norrero.moon.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitFor;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.crush.magicmatch.R;
import com.galrafen.you.libs.http.HttpKit;
import com.galrafen.you.libs.http.api.HttpFactory;
import com.norrero.moon.register.PhoneNumberActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import app.session.EventBus;
import events.ServerChangedEvent;
import stubserver.StubServer;
import testsupport.AppTest;

/**
 * The debug screen points the app at another server. Its host field takes a host and port and the app speaks
 * https to it, so the second stub server speaks https with a certificate made here, which the machine's trust
 * store (javax.net.ssl.trustStore) holds, as a developer's device would hold its test server's.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DebugActivityTest extends AppTest {

    /**
     * The one password for the key store file and the key inside it; the trust store settings
     * reuse it.
     */
    private static final String PASSWORD = "changeit";
    /**
     * Static because all tests of the class share one server, started once.
     */
    private static StubServer second;
    private static File keys;
    private static Provider conscrypt;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> changes = new ArrayList<>();

    @BeforeClass
    public static void startHttpsServer() throws Exception {
        // One PKCS12 file holds the key pair and certificate; the server uses it as its key store
        // and the client as its trust store.
        keys = Files.createTempDirectory("stub-tls").resolve("keys.p12").toFile();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
        // A non-zero exit fails the whole class before any server starts.
        assertEquals(0, keytool.waitFor());
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and random source: the server only presents its certificate and uses
        // the defaults otherwise.
        tls.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system pick a free port, which getHost and getBaseUrl then report.
        second = StubServer.startHttps(0, tls);
        // The JDK's default trust store settings, read when the client's TLS context is built, so
        // they are set before any HTTPS request.
        System.setProperty("javax.net.ssl.trustStore", keys.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // a test class before this one may have installed Conscrypt process-wide; the client here uses the JDK's TLS
        conscrypt = Security.getProvider("Conscrypt");
        if (conscrypt != null) Security.removeProvider("Conscrypt");
        resetHttpPlatform();
    }

    @AfterClass
    public static void stopHttpsServer() throws Exception {
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        System.clearProperty("javax.net.ssl.trustStoreType");
        // Puts Conscrypt back as the first-choice provider for later test classes.
        if (conscrypt != null) Security.insertProviderAt(conscrypt, 1);
        // Reset again so the next class's client picks its platform from the restored providers.
        resetHttpPlatform();
        second.stop();
    }

    /** OkHttp picks its TLS platform once a process; here it picks again from the providers as they are now. */
    private static void resetHttpPlatform() throws Exception {
        // Calls the Kotlin default-argument helper reflectively: mask 1 marks the first parameter
        // as defaulted, so the null platform is ignored and a fresh one is chosen.
        Class<?> companion = okhttp3.internal.platform.Platform.Companion.class;
        companion.getMethod("resetForTests$default", companion, okhttp3.internal.platform.Platform.class, int.class, Object.class)
                .invoke(null, okhttp3.internal.platform.Platform.Companion, null, 1, null);
    }

    @Before
    public void newHttpClient() throws Exception {
        // the process's HTTPS client reads the trust store when it is built; this one starts with a new one
        Field client = HttpFactory.class.getDeclaredField("httpApi");
        // The field is private and static, so it is opened up and set on a null instance.
        client.setAccessible(true);
        client.set(null, null);
    }

    @After
    public void unsubscribe() {
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void serverChanged(ServerChangedEvent event) {
        changes.add(event);
    }

    private DebugActivity debugScreen() {
        // Registers before the activity is built so that no event posted from then on is missed.
        EventBus.getInstance().register(this);
        return Robolectric.buildActivity(DebugActivity.class).setup().get();
    }

    @Test
    public void aTypedHostPointsTheAppAtThatServer() throws Exception {
        DebugActivity debug = debugScreen();
        ((EditText) debug.findViewById(R.id.et_change_host)).setText(second.getHost());
        debug.findViewById(R.id.tv_save_host).performClick();
        // The host typed, host and port, becomes the full base URL the client now uses.
        assertEquals(second.getBaseUrl(), HttpKit.getInstance().getServer());
        // Exactly one ServerChangedEvent was posted.
        assertEquals(1, changes.size());
        assertTrue(debug.isFinishing());

        // the next request, a sign-in code, goes to the second server
        Intent route = new Intent(app, PhoneNumberActivity.class).putExtra("type", "auth");
        PhoneNumberActivity number = Robolectric.buildActivity(PhoneNumberActivity.class, route).setup().get();
        ((EditText) number.findViewById(R.id.et_phone)).setText("5550000606");
        Thread.sleep(850); // the screen drops taps less than 800 ms apart
        number.findViewById(R.id.tv_login_phone_next).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null); // on to the code screen
        assertNotNull(second.getVerifyCode("15550000606"));
        // The first server never saw the request, proving the switch and not a second copy of
        // traffic.
        assertNull(server.getVerifyCode("15550000606"));
    }

    @Test
    public void anEmptyHostLeavesTheServerAsItWas() {
        String before = HttpKit.getInstance().getServer();
        DebugActivity debug = debugScreen();
        ((EditText) debug.findViewById(R.id.et_change_host)).setText("   ");
        // A host of only spaces counts as empty.
        debug.findViewById(R.id.tv_save_host).performClick();
        assertEquals(before, HttpKit.getInstance().getServer());
        assertEquals(1, changes.size()); // the change is still announced and the screen closes
        assertTrue(debug.isFinishing());
    }
}
