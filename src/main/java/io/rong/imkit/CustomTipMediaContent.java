/*
 * Lets the photo and video tip messages share one encoding. Each subclass passes its own JSON key
 * for the remote URL, and encode and the byte constructor use that key together with thumUri and
 * extra. The remote and local addresses live in the MediaMessageContent fields and are reached
 * through the getRemoteUri, getLocalUri and setRemoteUri aliases. The Parcel constructor reads
 * four strings in the exact order writeToParcel writes them: thumbnail, local path, remote URL and
 * extra.
 */
package io.rong.imkit;

import android.net.Uri;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.model.MediaMessageContent;

/**
 * What the app's photo and video tip messages share: the media's remote url, kept under the JSON key
 * that each message names, its thumbnail and its extra.
 */
public abstract class CustomTipMediaContent extends MediaMessageContent {
    /**
     * Fixed per subclass; encoding and decoding must use the same key, or the remote URL is lost.
     */
    private final String urlKey;
    protected Uri thumUri;

    protected CustomTipMediaContent(String urlKey) {
        this.urlKey = urlKey;
    }

    protected CustomTipMediaContent(String urlKey, byte[] data) {
        super(data);
        this.urlKey = urlKey;
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // optString with a null fallback, followed by parse, turns a missing or empty value
            // into a null Uri.
            setMediaUrl(parse(json.optString(urlKey, null)));
            thumUri = parse(json.optString("thumUri", null));
            if (json.has("extra")) {
                setExtra(json.optString("extra"));
            }
        } catch (JSONException ignored) {
        }
    }

    protected CustomTipMediaContent(String urlKey, Parcel in) {
        this.urlKey = urlKey;
        thumUri = parse(in.readString());
        // The local path travels through parcels but is never written by encode, so it is lost in
        // a round trip through bytes.
        setLocalPath(parse(in.readString()));
        setMediaUrl(parse(in.readString()));
        setExtra(in.readString());
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    public void setRemoteUri(Uri remoteUri) {
        setMediaUrl(remoteUri);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (getMediaUrl() != null) {
                json.put(urlKey, getMediaUrl().toString());
            }
            if (thumUri != null) {
                json.put("thumUri", thumUri.toString());
            }
            if (getExtra() != null) {
                json.put("extra", getExtra());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null Uris are written as null strings, so parse on the reading side yields null again.
        dest.writeString(thumUri == null ? null : thumUri.toString());
        dest.writeString(getLocalPath() == null ? null : getLocalPath().toString());
        dest.writeString(getMediaUrl() == null ? null : getMediaUrl().toString());
        dest.writeString(getExtra());
    }

    private static Uri parse(String s) {
        // Empty strings also map to null, so a blank value never becomes a Uri.
        return s == null || s.isEmpty() ? null : Uri.parse(s);
    }
}
