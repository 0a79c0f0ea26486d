/*
 * Reads the stub server with the access token that SignedIn left in AppState, sends it through
 * Drive.call, and unwraps the envelope's items.
 */
package testsupport;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import app.session.AppState;
import stubserver.StubServer;

/** Test reads of the stub server as the signed-in account, for checking what the server now holds. */
public final class ServerReads {

    private ServerReads() {
    }

    /** GETs a path with the app's access token and returns the envelope's items; fails on an error envelope. */
    public static JSONObject get(StubServer server, String path) throws IOException {
        JSONObject envelope = Drive.call(server, "GET", path, AppState.accessToken);
        try {
            // A missing success or items key throws JSONException, which is rethrown as
            // IOException, the same as an error envelope.
            if (!envelope.getBoolean("success")) throw new IOException(path + ": " + envelope);
            return envelope.getJSONObject("items");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
