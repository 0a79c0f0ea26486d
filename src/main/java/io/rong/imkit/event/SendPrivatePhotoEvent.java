/*
 * Event object whose two values are fixed at construction; when hasUrl is false, url is not yet an
 * uploaded address.
 */
package io.rong.imkit.event;

/** A private photo (url; hasUrl when already uploaded) is to be sent in the open conversation. */
public class SendPrivatePhotoEvent {
    private String url;
    private boolean hasUrl;

    public SendPrivatePhotoEvent(String url, boolean hasUrl) {
        this.url = url;
        this.hasUrl = hasUrl;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasUrl() {
        return hasUrl;
    }
}
