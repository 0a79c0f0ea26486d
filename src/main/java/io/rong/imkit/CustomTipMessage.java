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
 * A private photo in a chat. The remote url is the blurred public copy; the receiver unlocks the
 * original. The message's expansion holds its state ("1" when sent).
 */
@MessageTag(value = "app:TipPhotoMsg", flag = MessageTag.ISCOUNTED)
public class CustomTipMessage extends MediaMessageContent {
    private Uri thumUri;

    public CustomTipMessage() {
    }

    public CustomTipMessage(byte[] data) {
        super(data);
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            setMediaUrl(parse(json.optString("imageUri", null)));
            thumUri = parse(json.optString("thumUri", null));
            if (json.has("extra")) {
                setExtra(json.optString("extra"));
            }
        } catch (JSONException ignored) {
        }
    }

    protected CustomTipMessage(Parcel in) {
        thumUri = parse(in.readString());
        setLocalPath(parse(in.readString()));
        setMediaUrl(parse(in.readString()));
        setExtra(in.readString());
    }

    public static CustomTipMessage obtain() {
        return new CustomTipMessage();
    }

    /**
     * A message of a local file, not yet uploaded: the thumbnail and the file itself.
     */
    public static CustomTipMessage obtain(Uri thumUri, Uri localUri) {
        CustomTipMessage m = new CustomTipMessage();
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
                json.put("imageUri", getMediaUrl().toString());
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

    public static final Parcelable.Creator<CustomTipMessage> CREATOR = new Parcelable.Creator<CustomTipMessage>() {
        @Override
        public CustomTipMessage createFromParcel(Parcel source) {
            return new CustomTipMessage(source);
        }

        @Override
        public CustomTipMessage[] newArray(int size) {
            return new CustomTipMessage[size];
        }
    };
}
