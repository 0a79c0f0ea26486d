/*
 * Holds two strings fixed at construction, the message content and the email. Their getters return
 * them unchanged, and neither is checked for null.
 */
package events;

/** The account is banned (server code 20110); carries the ban text and support email. */
public class ContactEvent {
    private String content;
    private String email;

    public ContactEvent(String content, String email) {
        this.content = content;
        this.email = email;
    }

    public String getContent() {
        return content;
    }

    public String getEmail() {
        return email;
    }
}
