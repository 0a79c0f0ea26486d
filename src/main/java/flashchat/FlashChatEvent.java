/*
 * Pairs a flashchat flag with a user id, both fixed by the constructor and returned unchanged by
 * isFlashchat and getUserId.
 */
package flashchat;

/** Flash chat tapped on a match card for userId. */
public class FlashChatEvent {
    private boolean flashchat;
    private String userId;

    public FlashChatEvent(boolean flashchat, String userId) {
        this.flashchat = flashchat;
        this.userId = userId;
    }

    public boolean isFlashchat() {
        return flashchat;
    }

    public String getUserId() {
        return userId;
    }
}
