/*
 * Data holder with getters only, so its four strings are filled by JSON parsing rather than by
 * code; any field missing from the JSON stays null.
 */
package model;

/** Push rating/reward prompt config, stored as JSON under "push_need_cm" and posted to the conversation screen. */
public class PushConfig {
    private String type;
    private String event;
    private String rewardId;
    private String content;

    public String getType() {
        return type;
    }

    public String getEvent() {
        return event;
    }

    public String getRewardId() {
        return rewardId;
    }

    public String getContent() {
        return content;
    }
}
