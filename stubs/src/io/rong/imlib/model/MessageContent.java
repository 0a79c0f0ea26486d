/* Stand-in for the IM SDK's message body base class (io.rong.imlib.model.MessageContent), which no
 * registry here serves: subclasses encode themselves to bytes (JSON by convention), decode from a
 * byte[] constructor and are Parcelable. */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {
    private String extra;

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    /** The wire form of this content (the stand-in keeps it for decoding received messages). */
    public abstract byte[] encode();

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
