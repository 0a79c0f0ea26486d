/* Stand-in for the IM kit's conversation list item
 * (io.rong.imkit.conversationlist.model.BaseUiConversation), which no registry here serves: the
 * Conversation (mCore) plus its summary line, taken from a registered message item provider when
 * one handles the latest message, else the text or "[object name]". */
package io.rong.imkit.conversationlist.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class BaseUiConversation {
    public Conversation mCore;
    public Spannable mConversationContent;

    public BaseUiConversation(Context context, Conversation conversation) {
        mCore = conversation;
        mConversationContent = summaryOf(context, conversation);
    }

    private static Spannable summaryOf(Context context, Conversation conversation) {
        MessageContent content = conversation == null ? null : conversation.getLatestMessage();
        if (content == null) {
            return new SpannableString("");
        }
        if (context != null) {
            for (BaseMessageItemProvider<?> provider : RongConfigCenter.conversationConfig().getMessageProviders()) {
                if (provider.isSummaryType(content)) {
                    Spannable summary = provider.getSummary(context, content);
                    if (summary != null) {
                        return summary;
                    }
                }
            }
        }
        if (content instanceof TextMessage) {
            String text = ((TextMessage) content).getContent();
            return new SpannableString(text == null ? "" : text);
        }
        return new SpannableString("[" + conversation.getObjectName() + "]");
    }
}
