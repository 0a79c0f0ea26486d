/* Stand-in for the IM kit's conversation-screen settings (io.rong.imkit.config.ConversationConfig),
 * which no registry here serves: read-receipt types and the message item providers that the
 * conversation screen and list summaries use (checked in order; later-added ones first). */
package io.rong.imkit.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imlib.model.Conversation;

public class ConversationConfig {
    private final List<Conversation.ConversationType> readReceiptTypes = new ArrayList<>();
    private final List<BaseMessageItemProvider<?>> providers = new CopyOnWriteArrayList<>();

    public void setSupportReadReceiptConversationType(Conversation.ConversationType... types) {
        readReceiptTypes.clear();
        if (types != null) {
            readReceiptTypes.addAll(Arrays.asList(types));
        }
    }

    public boolean isShowReadReceipt(Conversation.ConversationType type) {
        return readReceiptTypes.contains(type);
    }

    /** Registers a provider for a message type; it takes precedence over earlier ones. */
    public void addMessageProvider(BaseMessageItemProvider<?> provider) {
        if (provider != null) {
            providers.add(0, provider);
        }
    }

    public List<BaseMessageItemProvider<?>> getMessageProviders() {
        return Collections.unmodifiableList(providers);
    }
}
