/* Stand-in for the IM kit's conversation-list click hook
 * (io.rong.imkit.config.ConversationListBehaviorListener), which no registry here serves:
 * returning true takes over the click. */
package io.rong.imkit.config;

import android.content.Context;
import android.view.View;

import io.rong.imkit.conversationlist.model.BaseUiConversation;

public interface ConversationListBehaviorListener {
    boolean onConversationClick(Context context, View view, BaseUiConversation conversation);
}
