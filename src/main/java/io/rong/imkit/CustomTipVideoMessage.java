package io.rong.imkit;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

/**
 * A private (burn after reading) video in a chat. The remote url is the blurred public frame; the
 * expansion holds its state (1 sent, 2 unlocked, 3 expired), its length "videotime" and, once
 * unlocked, the urls and expiry time.
 */
@MessageTag(value = "app:TipVideoMsg", flag = MessageTag.ISCOUNTED)
public class CustomTipVideoMessage extends MediaMessageContent {
    private Uri thumUri;

    public CustomTipVideoMessage() {
    }

    public CustomTipVideoMessage(byte[] data) {
        super(data);
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            setMediaUrl(parse(json.optString("videoUri", null)));
            thumUri = parse(json.optString("thumUri", null));
            if (json.has("extra")) {
                setExtra(json.optString("extra"));
            }
        } catch (JSONException ignored) {
        }
    }

    protected CustomTipVideoMessage(Parcel in) {
        thumUri = parse(in.readString());
        setLocalPath(parse(in.readString()));
        setMediaUrl(parse(in.readString()));
        setExtra(in.readString());
    }

    public static CustomTipVideoMessage obtain() {
        return new CustomTipVideoMessage();
    }

    /**
     * A message of a local file, not yet uploaded: the thumbnail and the file itself.
     */
    public static CustomTipVideoMessage obtain(Uri thumUri, Uri localUri) {
        CustomTipVideoMessage m = new CustomTipVideoMessage();
        m.thumUri = thumUri;
        m.setLocalPath(localUri);
        return m;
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
                json.put("videoUri", getMediaUrl().toString());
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
        dest.writeString(thumUri == null ? null : thumUri.toString());
        dest.writeString(getLocalPath() == null ? null : getLocalPath().toString());
        dest.writeString(getMediaUrl() == null ? null : getMediaUrl().toString());
        dest.writeString(getExtra());
    }

    private static Uri parse(String s) {
        return s == null || s.isEmpty() ? null : Uri.parse(s);
    }

    public static final Parcelable.Creator<CustomTipVideoMessage> CREATOR = new Parcelable.Creator<CustomTipVideoMessage>() {
        @Override
        public CustomTipVideoMessage createFromParcel(Parcel source) {
            return new CustomTipVideoMessage(source);
        }

        @Override
        public CustomTipVideoMessage[] newArray(int size) {
            return new CustomTipVideoMessage[size];
        }
    };
}
