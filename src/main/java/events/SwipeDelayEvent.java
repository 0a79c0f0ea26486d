/*
 * Holds a direction, a user id, an avatar url and a showNotice flag, all fixed at construction.
 * Only direction and showNotice have getters, so the id and url cannot be read back through this
 * class.
 */
package events;

/** Asks the match screen to fling the top card after a delay (1 = right, else left). */
public class SwipeDelayEvent {
    private int direction;
    private String userId;
    private String avatarUrl;
    private boolean showNotice;

    public SwipeDelayEvent(int direction, String userId, String avatarUrl, boolean showNotice) {
        this.direction = direction;
        this.userId = userId;
        this.avatarUrl = avatarUrl;
        this.showNotice = showNotice;
    }

    public int getDirection() {
        return direction;
    }

    public boolean isShowNotice() {
        return showNotice;
    }
}
