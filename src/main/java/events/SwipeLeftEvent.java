/*
 * Stores the direction, user id and avatar url given at construction. getUserId and getUid both
 * return userId, and avatarUrl has no getter.
 */
package events;

/** Asks for the card of userId to be flung (1 = right, else left) and removed from like lists. */
public class SwipeLeftEvent {
    private int direction;
    private String userId;
    private String avatarUrl;

    public SwipeLeftEvent(int direction, String userId, String avatarUrl) {
        this.direction = direction;
        this.userId = userId;
        this.avatarUrl = avatarUrl;
    }

    public int getDirection() {
        return direction;
    }

    public String getUserId() {
        return userId;
    }

    public String getUid() {
        return userId;
    }
}
