/*
 * Subclass of CustomTipMediaContent for private photos: every constructor passes "imageUri" as the
 * key to the parent, and the static obtain methods and the Parcelable CREATOR all funnel into
 * those constructors. The no-argument path builds a message to send, the byte[] path rebuilds one
 * from received content, and the Parcel path restores one passed between components.
 */
package io.rong.imkit;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * A private photo in a chat. The remote url is the blurred public copy; the receiver unlocks the
 * original. The message's expansion holds its state ("1" when sent).
 */
@MessageTag(value = "app:TipPhotoMsg", flag = MessageTag.ISCOUNTED)
public class CustomTipMessage extends CustomTipMediaContent {
    private static final String URL_KEY = "imageUri";

    public CustomTipMessage() {
        super(URL_KEY);
    }

    public CustomTipMessage(byte[] data) {
        super(URL_KEY, data);
    }

    protected CustomTipMessage(Parcel in) {
        super(URL_KEY, in);
    }

    public static CustomTipMessage obtain() {
        return new CustomTipMessage();
    }

    /**
     * A message of a local file, not yet uploaded: the thumbnail and the file itself.
     */
    public static CustomTipMessage obtain(Uri thumUri, Uri localUri) {
        // Sets only the thumbnail and the local path, so the message has no remote url until the
        // file is uploaded.
        CustomTipMessage m = new CustomTipMessage();
        m.thumUri = thumUri;
        m.setLocalPath(localUri);
        return m;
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
