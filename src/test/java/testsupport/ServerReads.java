package testsupport;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.session.AppState;
import stubserver.StubServer;

/** Test reads of the stub server as the signed-in account, for checking what the server now holds. */
public final class ServerReads {

    private ServerReads() {
    }

    /** GETs a path with the app's access token and returns the envelope's items; fails on an error envelope. */
    public static JSONObject get(StubServer server, String path) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppState.accessToken);
        try (InputStream in = c.getInputStream()) {
            JSONObject envelope = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!envelope.getBoolean("success")) throw new IOException(path + ": " + envelope);
            return envelope.getJSONObject("items");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
