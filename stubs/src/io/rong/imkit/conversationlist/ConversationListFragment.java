/* Stand-in for the IM kit's conversation list screen
 * (io.rong.imkit.conversationlist.ConversationListFragment), which no registry here serves: a
 * RecyclerView fed by ConversationListViewModel; a tap opens the conversation (unless the app's
 * ConversationListBehaviorListener takes it). */
package io.rong.imkit.conversationlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import io.rong.imkit.config.ConversationListBehaviorListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.model.UiConversationBean;
import io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment implements BaseAdapter.OnItemClickListener {
    protected ConversationListAdapter mAdapter = new ConversationListAdapter();
    protected ConversationListViewModel mConversationListViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mConversationListViewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        mConversationListViewModel.getConversationListLiveData().observe(getViewLifecycleOwner(),
                new Observer<List<UiConversationBean>>() {
                    @Override
                    public void onChanged(List<UiConversationBean> beans) {
                        mAdapter.setDataCollection(beans);
                    }
                });
        mConversationListViewModel.getConversationList(false, false);
    }

    @Override
    public void onItemClick(View view, ViewHolder holder, int position) {
        UiConversationBean bean = mAdapter.getItem(position);
        if (bean == null || bean.getBaseUiConversation() == null || bean.getBaseUiConversation().mCore == null) {
            return;
        }
        ConversationListBehaviorListener listener = RongConfigCenter.conversationListConfig().getListener();
        if (listener != null && listener.onConversationClick(view.getContext(), view, bean.getBaseUiConversation())) {
            return;
        }
        Conversation c = bean.getBaseUiConversation().mCore;
        RouteUtils.routeToConversationActivity(view.getContext(), c.getConversationType(), c.getTargetId());
    }

    @Override
    public boolean onItemLongClick(View view, ViewHolder holder, int position) {
        // Always returns false and does nothing, unlike the IM kit's list, which first offers the
        // long press to the ConversationListBehaviorListener and otherwise shows its own
        // conversation options.
        return false;
    }
}
