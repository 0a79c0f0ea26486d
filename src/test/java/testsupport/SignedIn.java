/*
 * Signs a phone account in on the stub server using the app's own requests: it asks for a code,
 * reads the issued code from the server object, posts it, and optionally registers. It then keeps
 * the tokens both in AppState and in the app's store. post is the shared request step; it unwraps
 * the envelope's items and turns an error envelope into an IOException.
 */
package testsupport;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.session.AppState;
import app.utils.StorageKt;
import stubserver.StubServer;

/**
 * Test set-up for the jobs that start signed in: a phone account signs in on the stub server as the phone screens
 * do (a code is sent, then checked), is registered when asked, and its tokens are stored where the app's phone
 * sign-in stores them. A LaunchActivity started afterwards takes the signed-in path.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /** Returns the account's user id. */
    public static String phone(StubServer server, String phone, boolean activated) throws Exception {
        // A code must be requested before getVerifyCode can read the one issued for this phone.
        post(server, "v1/verifycodes", "application/x-www-form-urlencoded", "phone=" + phone, null);
        JSONObject login = post(server, "v1/auth/phone", "application/x-www-form-urlencoded",
                "phone=" + phone + "&code=" + server.getVerifyCode(phone), null);
        String token = login.getString("access_token");
        // Registration with fixed profile values is sent only when activated is true; otherwise
        // the account is signed in but not registered.
        if (activated) {
            post(server, "v1/registrations", "application/json", "{\"nick_name\":\"Tester\",\"birthday\":\"1995-05-20\","
                    + "\"gender\":\"male\",\"sexuality\":\"female\"}", token);
        }
        // Kept in memory and in the store: these helpers read AppState, while the app reads the
        // store when a screen starts. AppTest clears the store before each test.
        AppState.accessToken = token;
        StorageKt.getStore().put("token", token);
        StorageKt.getStore().put("fresh_token", login.getString("refresh_token"));
        StorageKt.getStore().put("login_type", "3");
        return login.getString("user_id");
    }

    /** Posts to the stub server and returns the envelope's items; fails on an error envelope. */
    public static JSONObject post(StubServer server, String path, String type, String body, String token) throws IOException {
        // The body is written as given, so form values must already be URL-encoded.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject envelope = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // An error envelope becomes an IOException carrying the path and the whole envelope.
            if (!envelope.getBoolean("success")) throw new IOException(path + ": " + envelope);
            return envelope.getJSONObject("items");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
