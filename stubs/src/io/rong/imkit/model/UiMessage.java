/* Stand-in for the IM kit's list item for a message (io.rong.imkit.model.UiMessage), which no
 * registry here serves: wraps a stored Message; getState() is derived from its sent status. */
package io.rong.imkit.model;

import java.util.Map;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UiMessage {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ERROR = 1;
    public static final int STATE_PROGRESS = 2;
    public static final int STATE_CANCEL = 3;

    private Message message;
    private String destructTime;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public String getUId() {
        return message.getUId();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public Map<String, String> getExpansion() {
        return message.getExpansion();
    }

    /** 0 normal, 1 send failed, 2 sending, 3 canceled. */
    public int getState() {
        Message.SentStatus s = message.getSentStatus();
        if (s == Message.SentStatus.FAILED) {
            return STATE_ERROR;
        }
        if (s == Message.SentStatus.SENDING) {
            return STATE_PROGRESS;
        }
        if (s == Message.SentStatus.CANCELED) {
            return STATE_CANCEL;
        }
        return STATE_NORMAL;
    }

    public String getDestructTime() {
        return destructTime;
    }

    public void setDestructTime(String destructTime) {
        this.destructTime = destructTime;
    }
}
