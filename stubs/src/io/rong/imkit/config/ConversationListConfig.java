/* Stand-in for the IM kit's conversation-list settings (io.rong.imkit.config.ConversationListConfig),
 * which no registry here serves: holds the app's click hook. */
package io.rong.imkit.config;

public class ConversationListConfig {
    private ConversationListBehaviorListener listener;

    public ConversationListBehaviorListener getListener() {
        return listener;
    }

    public void setBehaviorListener(ConversationListBehaviorListener listener) {
        this.listener = listener;
    }
}
