/*
 * Holds one signedId string given at construction and returns it unchanged through getSignedId.
 */
package event;

/** Asks the private album to delete the photo with signedId. */
public class DeletePhotoEvent {
    private String signedId;

    public DeletePhotoEvent(String signedId) {
        this.signedId = signedId;
    }

    public String getSignedId() {
        return signedId;
    }
}
