/*
 * Event object carrying the uid of the changed message; the uid is set once and only read.
 */
package io.rong.imkit.event;

/** Says that the private message with this uid changed its state (unlocked or expired). */
public class MessageStateChangeEvent {
    private String uid;

    public MessageStateChangeEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
