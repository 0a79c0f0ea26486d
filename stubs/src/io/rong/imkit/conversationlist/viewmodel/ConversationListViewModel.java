/* Stand-in for the IM kit's conversation list view model
 * (io.rong.imkit.conversationlist.viewmodel.ConversationListViewModel), which no registry here
 * serves: publishes the store's conversations (latest first, wrapped as UiConversationBean) and
 * republishes on every store or profile change; a connection notice; and refresh-finished events
 * for explicit loads. onDestroy()/onCleared() stop the updates until the next load. */
package io.rong.imkit.conversationlist.viewmodel;

import android.content.Context;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.IMCenter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imkit.conversationlist.model.UiConversationBean;
import io.rong.imkit.event.Event;
import io.rong.imkit.model.NoticeContent;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imkit.widget.refresh.constant.RefreshState;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class ConversationListViewModel extends ViewModel {
    private final MutableLiveData<List<UiConversationBean>> conversationListLiveData = new MutableLiveData<>();
    private final MutableLiveData<NoticeContent> noticeContentLiveData = new MutableLiveData<>();
    private final MutableLiveData<Event.RefreshEvent> refreshEventLiveData = new MutableLiveData<>();
    private final Runnable storeObserver = new Runnable() {
        @Override
        public void run() {
            getConversationList(false, false);
        }
    };

    private final RongUserInfoManager.UserDataObserver userDataObserver = new RongUserInfoManager.UserDataObserver() {
        @Override
        public void onUserUpdate(UserInfo info) {
            getConversationList(false, false);
        }

        @Override
        public void onGroupUpdate(Group group) {
            getConversationList(false, false);
        }

        @Override
        public void onGroupUserInfoUpdate(GroupUserInfo groupUserInfo) {
        }
    };

    public ConversationListViewModel() {
        getConversationList(false, false);
    }

    private void startUpdates() {
        RongIMClient.getInstance().addChangeObserver(storeObserver);
        RongUserInfoManager.getInstance().addUserDataObserver(userDataObserver);
    }

    public MutableLiveData<List<UiConversationBean>> getConversationListLiveData() {
        return conversationListLiveData;
    }

    public MutableLiveData<NoticeContent> getNoticeContentLiveData() {
        return noticeContentLiveData;
    }

    public MutableLiveData<Event.RefreshEvent> getRefreshEventLiveData() {
        return refreshEventLiveData;
    }

    /**
     * Loads the whole list (there is no paging) and keeps following the store (again, after an
     * onDestroy()); an explicit load also posts its finish event.
     */
    public void getConversationList(final boolean loadMore, boolean isEventManual) {
        startUpdates();
        final Context context = IMCenter.getInstance().getContext();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                List<UiConversationBean> beans = new ArrayList<>();
                for (Conversation c : conversations) {
                    beans.add(new UiConversationBean(new BaseUiConversation(context, c)));
                }
                publish(conversationListLiveData, beans);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                publish(conversationListLiveData, new ArrayList<UiConversationBean>());
            }
        });
        NoticeContent notice = new NoticeContent();
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIMClient.getInstance().getCurrentConnectionStatus();
        notice.setShowNotice(status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        notice.setContent(notice.isShowNotice() ? "Not connected" : "");
        publish(noticeContentLiveData, notice);
        if (isEventManual) {
            publish(refreshEventLiveData, new Event.RefreshEvent(loadMore ? RefreshState.LoadFinish : RefreshState.RefreshFinish));
        }
    }

    /** No system notifications are posted by this stand-in, so there is nothing to clear. */
    public void clearAllNotification() {
    }

    public void onDestroy() {
        RongIMClient.getInstance().removeChangeObserver(storeObserver);
        RongUserInfoManager.getInstance().removeUserDataObserver(userDataObserver);
    }

    @Override
    protected void onCleared() {
        onDestroy();
        super.onCleared();
    }

    private static <T> void publish(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
