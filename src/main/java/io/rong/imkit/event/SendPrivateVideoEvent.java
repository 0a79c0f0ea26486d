/*
 * Event object with three values fixed at construction: the video's Uri, its length in
 * milliseconds as a long, and hasUrl, which tells whether the Uri already points to a remote copy.
 */
package io.rong.imkit.event;

import android.net.Uri;

/** A private video (path, time ms; hasUrl when path is already remote) is to be sent in the open conversation. */
public class SendPrivateVideoEvent {
    private Uri path;
    private long time;
    private boolean hasUrl;

    public SendPrivateVideoEvent(Uri path, long time, boolean hasUrl) {
        this.path = path;
        this.time = time;
        this.hasUrl = hasUrl;
    }

    public Uri getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public boolean isHasUrl() {
        return hasUrl;
    }
}
