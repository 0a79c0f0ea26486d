/* Stand-in for the IM kit's grouped list item
 * (io.rong.imkit.conversationlist.model.GatheredConversation), which no registry here serves:
 * several conversations of one type shown as one row (mGatheredType). The stand-in list never
 * gathers, so none are made. */
package io.rong.imkit.conversationlist.model;

import android.content.Context;

import io.rong.imlib.model.Conversation;

public class GatheredConversation extends BaseUiConversation {
    public Conversation.ConversationType mGatheredType;

    public GatheredConversation(Context context, Conversation conversation) {
        super(context, conversation);
        mGatheredType = conversation.getConversationType();
    }
}
