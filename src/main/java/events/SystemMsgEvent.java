/*
 * Exposes type, title, image and vip through getters only. Nothing in the class assigns them, so a
 * plain instance holds null strings and false.
 */
package events;

/** System push ("wlm" or "matched") to show as an in-app window. */
public class SystemMsgEvent {
    private String type;
    private String title;
    private String image;
    private boolean vip;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public boolean isVip() {
        return vip;
    }
}
