/*
 * Wraps one uid; getUid and getUserId return the same field, so readers may use either name.
 */
package events;

/** The user uid left the like lists (matched or disliked); lists drop it. */
public class UserRemovedEvent {
    private String uid;

    public UserRemovedEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return uid;
    }
}
