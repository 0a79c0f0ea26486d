/*
 * Event object with a local photo path and a flag for sending the photo as private, both fixed at
 * construction.
 */
package photo;

/** A local photo at path is to be sent in the open conversation. */
public class PhotoPathEvent {
    private String path;
    private boolean isPrivate;

    public PhotoPathEvent(String path, boolean isPrivate) {
        this.path = path;
        this.isPrivate = isPrivate;
    }

    public String getPath() {
        return path;
    }

    public boolean isPrivate() {
        return isPrivate;
    }
}
