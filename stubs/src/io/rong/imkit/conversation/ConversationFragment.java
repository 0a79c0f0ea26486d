/* Stand-in for the IM kit's conversation screen body (io.rong.imkit.conversation.ConversationFragment),
 * which no registry here serves: a plain message list plus a text box and Send button for the
 * conversation named by the host activity's intent extras "ConversationType"/"targetId". Rows use
 * the registered message item providers (RongConfigCenter.conversationConfig()) or a plain text
 * row; the list follows the store and unread is cleared while the screen is resumed. */
package io.rong.imkit.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.IMCenter;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private static final int HISTORY_LIMIT = 500;

    private Conversation.ConversationType conversationType;
    private String targetId;
    private RecyclerView messageList;
    private EditText inputText;
    private MessageAdapter adapter;

    private final Runnable storeObserver = new Runnable() {
        @Override
        public void run() {
            reload();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        messageList = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);
        root.addView(messageList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputText = new EditText(context);
        inputText.setHint("Message");
        inputBar.addView(inputText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("Send");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputBar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        resolveConversation();
        adapter = new MessageAdapter();
        messageList.setAdapter(adapter);
        RongIMClient.getInstance().addChangeObserver(storeObserver);
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        clearUnread();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeChangeObserver(storeObserver);
        super.onDestroyView();
    }

    /** True when the fragment used the back press itself; it has no panel of its own to close. */
    public boolean onBackPressed() {
        return false;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    private void resolveConversation() {
        Bundle args = getArguments();
        Intent intent = getActivity() == null ? null : getActivity().getIntent();
        String type = args != null ? args.getString(RouteUtils.CONVERSATION_TYPE) : null;
        String id = args != null ? args.getString(RouteUtils.TARGET_ID) : null;
        if (intent != null) {
            if (type == null) {
                type = intent.getStringExtra(RouteUtils.CONVERSATION_TYPE);
            }
            if (id == null) {
                id = intent.getStringExtra(RouteUtils.TARGET_ID);
            }
        }
        targetId = id;
        conversationType = null;
        if (type != null) {
            try {
                conversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));
            } catch (IllegalArgumentException ignored) {
                conversationType = null;
            }
        }
    }

    private void reload() {
        if (adapter == null || conversationType == null || targetId == null) {
            return;
        }
        // Loads up to HISTORY_LIMIT messages in one call and never pages, unlike the IM kit's
        // screen, which loads older history in small pages as the list is pulled down.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, -1, HISTORY_LIMIT,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        List<UiMessage> items = new ArrayList<>();
                        for (Message m : messages) {
                            items.add(new UiMessage(m));
                        }
                        Collections.reverse(items);
                        adapter.setItems(items);
                        if (!items.isEmpty()) {
                            messageList.scrollToPosition(items.size() - 1);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        adapter.setItems(new ArrayList<UiMessage>());
                    }
                });
        if (isResumed()) {
            clearUnread();
        }
    }

    private void clearUnread() {
        if (conversationType != null && targetId != null) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
    }

    private void sendText() {
        String text = inputText.getText().toString();
        if (text.trim().isEmpty() || conversationType == null || targetId == null) {
            return;
        }
        inputText.setText("");
        IMCenter.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)),
                null, null, null);
    }

    private static final class MessageAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<BaseMessageItemProvider<?>> providers =
                new ArrayList<>(RongConfigCenter.conversationConfig().getMessageProviders());
        private final IViewProviderListener<UiMessage> listener = new IViewProviderListener<UiMessage>() {
            @Override
            public void onViewClick(int clickType, UiMessage data) {
            }

            @Override
            public boolean onViewLongClick(int clickType, UiMessage data) {
                return false;
            }
        };
        private List<UiMessage> items = new ArrayList<>();

        void setItems(List<UiMessage> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            UiMessage item = items.get(position);
            for (int i = 0; i < providers.size(); i++) {
                if (providers.get(i).isItemViewType(item)) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType >= 0) {
                return providers.get(viewType).onCreateViewHolder(parent, viewType);
            }
            TextView text = new TextView(parent.getContext());
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ViewHolder(parent.getContext(), text);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final UiMessage item = items.get(position);
            int viewType = getItemViewType(position);
            if (viewType >= 0) {
                final BaseMessageItemProvider<?> provider = providers.get(viewType);
                provider.bindViewHolder(holder, item, position, items, listener);
                // Only taps are routed to the provider; long presses do nothing here, unlike the
                // IM kit's rows, which open a message options menu.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        provider.handleItemClick(holder, item, holder.getBindingAdapterPosition(), items, listener);
                    }
                });
                return;
            }
            TextView text = (TextView) holder.itemView;
            Message m = item.getMessage();
            String body = m.getContent() instanceof TextMessage
                    ? ((TextMessage) m.getContent()).getContent() : "[" + m.getObjectName() + "]";
            if (item.getState() == UiMessage.STATE_ERROR) {
                body = body + " (!)";
            }
            text.setText(body);
            text.setGravity(m.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        }
    }
}
