package chat;

/** The user was blocked or unmatched; the open conversation is removed and closed. */
public class DeleteConversationEvent {
}
