/* Stand-in for the IM kit's message item provider base
 * (io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider), which no registry here
 * serves: a subclass handles one MessageContent type, builds and binds its row in the conversation
 * screen, handles clicks and gives the list summary. Register instances with
 * RongConfigCenter.conversationConfig().addMessageProvider(...). The public methods are what the
 * conversation screen and list call. */
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.ViewGroup;

import java.util.List;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

public abstract class BaseMessageItemProvider<T extends MessageContent> {
    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T t,
                                                         UiMessage uiMessage, int position, List<UiMessage> list,
                                                         IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position,
                                           List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    public abstract Spannable getSummarySpannable(Context context, T t);

    public MessageItemProviderConfig getConfig() {
        return mConfig;
    }

    public boolean isItemViewType(UiMessage item) {
        return item != null && isSummaryType(item.getContent());
    }

    public boolean isSummaryType(MessageContent content) {
        return content != null && isMessageViewType(content);
    }

    @SuppressWarnings("unchecked")
    public Spannable getSummary(Context context, MessageContent content) {
        return getSummarySpannable(context, (T) content);
    }

    /**
     * Returns only the provider's content holder. The IM kit instead wraps it in a shared message
     * row (portrait, name, bubble, sent state) shaped by mConfig; this stub never reads mConfig.
     */
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateMessageContentViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list,
                               IViewProviderListener<UiMessage> listener) {
        // Passes the same holder as both the content holder and the parent holder, whereas in the
        // IM kit the parent is the outer message row.
        bindMessageContentViewHolder(holder, holder, (T) uiMessage.getContent(), uiMessage, position, list, listener);
    }

    @SuppressWarnings("unchecked")
    public boolean handleItemClick(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list,
                                   IViewProviderListener<UiMessage> listener) {
        return onItemClick(holder, (T) uiMessage.getContent(), uiMessage, position, list, listener);
    }
}
