/*
 * Holds the target id passed to the constructor; getTargetId returns it unchanged, with no null
 * check.
 */
package events;

/** Asks the main screen to open the private conversation with targetId. */
public class ChatClickEvent {
    private String targetId;

    public ChatClickEvent(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }
}
