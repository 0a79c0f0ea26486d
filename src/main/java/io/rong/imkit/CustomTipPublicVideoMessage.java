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
 * A video in a chat that everyone may watch; the remote url is its preview image.
 */
@MessageTag(value = "app:TipPublicVideoMsg", flag = MessageTag.ISCOUNTED)
public class CustomTipPublicVideoMessage extends MediaMessageContent {
    private Uri thumUri;

    public CustomTipPublicVideoMessage() {
    }

    public CustomTipPublicVideoMessage(byte[] data) {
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

    protected CustomTipPublicVideoMessage(Parcel in) {
        thumUri = parse(in.readString());
        setLocalPath(parse(in.readString()));
        setMediaUrl(parse(in.readString()));
        setExtra(in.readString());
    }

    public static CustomTipPublicVideoMessage obtain() {
        return new CustomTipPublicVideoMessage();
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

    public static final Parcelable.Creator<CustomTipPublicVideoMessage> CREATOR = new Parcelable.Creator<CustomTipPublicVideoMessage>() {
        @Override
        public CustomTipPublicVideoMessage createFromParcel(Parcel source) {
            return new CustomTipPublicVideoMessage(source);
        }

        @Override
        public CustomTipPublicVideoMessage[] newArray(int size) {
            return new CustomTipPublicVideoMessage[size];
        }
    };
}
