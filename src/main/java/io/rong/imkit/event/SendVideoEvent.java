/*
 * Event object holding a video's Uri and its duration in milliseconds, both fixed at construction
 * and exposed only through getters.
 */
package io.rong.imkit.event;

import android.net.Uri;

/** A video (path, duration ms) is to be sent in the open conversation. */
public class SendVideoEvent {
    private Uri path;
    private long time;

    public SendVideoEvent(Uri path, long time) {
        this.path = path;
        this.time = time;
    }

    public Uri getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }
}
