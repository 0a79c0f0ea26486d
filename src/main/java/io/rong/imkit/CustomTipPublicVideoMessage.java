/*
 * Public-video subclass of CustomTipMediaContent: all three constructors pass "videoUri" as the
 * key, the same key the private video uses, so only the MessageTag value tells the two types
 * apart. obtain() and the Parcelable CREATOR build instances through those constructors, and
 * unlike the other two media types there is no obtain for a local file.
 */
package io.rong.imkit;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A video in a chat that everyone may watch; the remote url is its preview image.
 */
@MessageTag(value = "app:TipPublicVideoMsg", flag = MessageTag.ISCOUNTED)
public class CustomTipPublicVideoMessage extends CustomTipMediaContent {
    private static final String URL_KEY = "videoUri";

    public CustomTipPublicVideoMessage() {
        super(URL_KEY);
    }

    public CustomTipPublicVideoMessage(byte[] data) {
        super(URL_KEY, data);
    }

    protected CustomTipPublicVideoMessage(Parcel in) {
        super(URL_KEY, in);
    }

    public static CustomTipPublicVideoMessage obtain() {
        return new CustomTipPublicVideoMessage();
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
