/*
 * Wraps a userId string set at construction; getUserId hands it back unchanged, with no
 * validation.
 */
package events;

/** Asks the match screen to open the conversation with userId. */
public class ChatPushEvent {
    private String userId;

    public ChatPushEvent(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
