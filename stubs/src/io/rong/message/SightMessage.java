/* Stand-in for the IM SDK's short-video message (io.rong.message.SightMessage), which no registry
 * here serves: a video file or URL plus its duration in seconds, encoded as JSON. */
package io.rong.message;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

@MessageTag(value = "RC:SightMsg", flag = MessageTag.ISCOUNTED)
public class SightMessage extends MediaMessageContent {
    private int duration;

    public SightMessage() {
    }

    public SightMessage(byte[] data) {
        super(data);
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            String url = json.optString("sightUrl", "");
            setMediaUrl(url.isEmpty() ? null : Uri.parse(url));
            duration = json.optInt("duration", 0);
            if (json.has("extra")) {
                setExtra(json.optString("extra"));
            }
        } catch (JSONException ignored) {
        }
    }

    protected SightMessage(Parcel in) {
        String local = in.readString();
        String remote = in.readString();
        setLocalPath(local == null ? null : Uri.parse(local));
        setMediaUrl(remote == null ? null : Uri.parse(remote));
        duration = in.readInt();
        setExtra(in.readString());
    }

    public static SightMessage obtain(Uri localUri, int durationSeconds) {
        SightMessage m = new SightMessage();
        m.setLocalPath(localUri);
        m.duration = durationSeconds;
        return m;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            if (getMediaUrl() != null) {
                json.put("sightUrl", getMediaUrl().toString());
            }
            json.put("duration", duration);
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
        dest.writeString(getLocalPath() == null ? null : getLocalPath().toString());
        dest.writeString(getMediaUrl() == null ? null : getMediaUrl().toString());
        dest.writeInt(duration);
        dest.writeString(getExtra());
    }

    public static final Parcelable.Creator<SightMessage> CREATOR = new Parcelable.Creator<SightMessage>() {
        @Override
        public SightMessage createFromParcel(Parcel source) {
            return new SightMessage(source);
        }

        @Override
        public SightMessage[] newArray(int size) {
            return new SightMessage[size];
        }
    };
}
