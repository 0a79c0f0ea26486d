/*
 * Serialises the content as a UTF-8 JSON object whose only possible key is extra, and the byte
 * constructor reads the same shape back. The Parcel path writes and reads just the extra string.
 * If a field is added, both constructors and both writers must change together. Its tag flag is
 * ISCOUNTED, unlike the STATUS flag of the premium push message.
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
 * The message a flash chat opens its conversation with. It carries nothing of its own; the sender's
 * nickname travels in the message's expansion.
 */
@MessageTag(value = "app:FlashChatMsg", flag = MessageTag.ISCOUNTED)
public class CustomFlashChatMessage extends MessageContent {

    public CustomFlashChatMessage() {
    }

    public CustomFlashChatMessage(byte[] data) {
        super(data);
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // A missing extra leaves it unset rather than empty, and malformed JSON is swallowed,
            // leaving a message with no extra.
            if (json.has("extra")) {
                setExtra(json.optString("extra"));
            }
        } catch (JSONException ignored) {
        }
    }

    protected CustomFlashChatMessage(Parcel in) {
        setExtra(in.readString());
    }

    /**
     * Same as the no-argument constructor; extra starts unset.
     */
    public static CustomFlashChatMessage obtain() {
        return new CustomFlashChatMessage();
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // A null extra is left out, so encoding a fresh message gives an empty JSON object.
            if (getExtra() != null) {
                json.put("extra", getExtra());
            }
        } catch (JSONException e) {
            // Rethrown unchecked because encode declares no checked exception.
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getExtra());
    }

    public static final Parcelable.Creator<CustomFlashChatMessage> CREATOR = new Parcelable.Creator<CustomFlashChatMessage>() {
        @Override
        public CustomFlashChatMessage createFromParcel(Parcel source) {
            return new CustomFlashChatMessage(source);
        }

        @Override
        public CustomFlashChatMessage[] newArray(int size) {
            return new CustomFlashChatMessage[size];
        }
    };
}
