/*
 * Stores one uid, and getUid and getUserId are two names for the same field, so callers may use
 * either.
 */
package events;

/** The user uid was passed, liked or flash-chatted elsewhere; lists drop or reload that user. */
public class CheckUidEvent {
    private String uid;

    public CheckUidEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getUserId() {
        return uid;
    }
}
