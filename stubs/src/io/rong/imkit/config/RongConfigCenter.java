/* Stand-in for the IM kit's settings hub (io.rong.imkit.config.RongConfigCenter), which no registry
 * here serves. */
package io.rong.imkit.config;

public class RongConfigCenter {
    private static final ConversationListConfig LIST_CONFIG = new ConversationListConfig();
    private static final ConversationConfig CONVERSATION_CONFIG = new ConversationConfig();

    public static ConversationListConfig conversationListConfig() {
        return LIST_CONFIG;
    }

    public static ConversationConfig conversationConfig() {
        return CONVERSATION_CONFIG;
    }
}
