/* Stand-in for the IM kit's typing state (io.rong.imkit.model.TypingInfo), which no registry here
 * serves: who is typing in which conversation; typingList null means typing stopped. */
package io.rong.imkit.model;

import java.util.List;

import io.rong.imlib.model.Conversation;

public class TypingInfo {
    public Conversation.ConversationType conversationType;
    public String targetId;
    public List<TypingUserInfo> typingList;

    public static class TypingUserInfo {
        public enum Type { text, voice }

        public String userId;
        public Type type;
        public long sendTime;
    }
}
