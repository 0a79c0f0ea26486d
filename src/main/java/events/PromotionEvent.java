/*
 * Bundles the fields of a promotion push behind getters only. Nothing in the class assigns them,
 * so on a plain new instance every string is null, vip is false and extra is 0.
 */
package events;

/** Promotion push (flash chat, promotion or premium-time window) to show on the main screen. */
public class PromotionEvent {
    private String type;
    private boolean vip;
    private String title;
    private String content;
    private String image;
    private String link;
    private String name;
    private String buttonText;
    private String headline;
    /**
     * Unlike the string fields, extra is a primitive long, so it can never read as absent; an
     * unset value reads as 0.
     */
    private long extra;

    public String getType() {
        return type;
    }

    public boolean isVip() {
        return vip;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getHeadline() {
        return headline;
    }

    public long getExtra() {
        return extra;
    }
}
