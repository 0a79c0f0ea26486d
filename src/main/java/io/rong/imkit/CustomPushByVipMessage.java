/*
 * Carries at most one extra string. It is encoded as a UTF-8 JSON object and read back by the byte
 * constructor, and the Parcel path moves the same single string. Its tag flag is STATUS rather
 * than a counted flag, which matches the class comment's note that it is not kept. Unlike the
 * flash chat message, it has no obtain factory, so it is built with the no-argument constructor.
 */
package io.rong.imkit;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Sent by the server into a conversation that needs premium to go on: the open chat screen answers
 * it with the pay dialog. It is not kept in the conversation.
 */
@MessageTag(value = "app:PushByVipMsg", flag = MessageTag.STATUS)
public class CustomPushByVipMessage extends MessageContent {

    public CustomPushByVipMessage() {
    }

    public CustomPushByVipMessage(byte[] data) {
        super(data);
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // Without an extra key the field stays unset; a parse failure is ignored and leaves
            // the same result.
            if (json.has("extra")) {
                setExtra(json.optString("extra"));
            }
        } catch (JSONException ignored) {
        }
    }

    protected CustomPushByVipMessage(Parcel in) {
        setExtra(in.readString());
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // Skipping a null extra keeps the output parseable by the byte constructor, which then
            // leaves extra unset again.
            if (getExtra() != null) {
                json.put("extra", getExtra());
            }
        } catch (JSONException e) {
            // Turned into an unchecked exception because encode's signature allows no checked one.
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getExtra());
    }

    public static final Parcelable.Creator<CustomPushByVipMessage> CREATOR = new Parcelable.Creator<CustomPushByVipMessage>() {
        @Override
        public CustomPushByVipMessage createFromParcel(Parcel source) {
            return new CustomPushByVipMessage(source);
        }

        @Override
        public CustomPushByVipMessage[] newArray(int size) {
            return new CustomPushByVipMessage[size];
        }
    };
}
