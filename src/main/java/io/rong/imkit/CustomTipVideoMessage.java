/*
 * Private-video subclass of CustomTipMediaContent, built the same way as the photo message but
 * passing "videoUri" as the key to every parent constructor. The no-argument constructor serves
 * messages to be sent, the byte[] one rebuilds received content, and the Parcel one feeds CREATOR,
 * which Android looks up by that exact field name.
 */
package io.rong.imkit;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A private (burn after reading) video in a chat. The remote url is the blurred public frame; the
 * expansion holds its state (1 sent, 2 unlocked, 3 expired), its length "videotime" and, once
 * unlocked, the urls and expiry time.
 */
@MessageTag(value = "app:TipVideoMsg", flag = MessageTag.ISCOUNTED)
public class CustomTipVideoMessage extends CustomTipMediaContent {
    private static final String URL_KEY = "videoUri";

    public CustomTipVideoMessage() {
        super(URL_KEY);
    }

    public CustomTipVideoMessage(byte[] data) {
        super(URL_KEY, data);
    }

    protected CustomTipVideoMessage(Parcel in) {
        super(URL_KEY, in);
    }

    public static CustomTipVideoMessage obtain() {
        return new CustomTipVideoMessage();
    }

    /**
     * A message of a local file, not yet uploaded: the thumbnail and the file itself.
     */
    public static CustomTipVideoMessage obtain(Uri thumUri, Uri localUri) {
        // Only the thumbnail and the local file are set here; the remote url and the expansion
        // state are added later.
        CustomTipVideoMessage m = new CustomTipVideoMessage();
        m.thumUri = thumUri;
        m.setLocalPath(localUri);
        return m;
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
