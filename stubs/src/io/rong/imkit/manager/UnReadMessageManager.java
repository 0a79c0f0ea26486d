/* Stand-in for the IM kit's unread counter (io.rong.imkit.manager.UnReadMessageManager), which no
 * registry here serves: each observer gets the unread total of its conversation types when added
 * and again (on the main thread) whenever the store changes that total. */
package io.rong.imkit.manager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class UnReadMessageManager {
    private static final UnReadMessageManager INSTANCE = new UnReadMessageManager();

    public interface IUnReadMessageObserver {
        void onCountChanged(int count);
    }

    private final Map<IUnReadMessageObserver, Conversation.ConversationType[]> observers = new LinkedHashMap<>();
    private final Map<IUnReadMessageObserver, Integer> lastCounts = new LinkedHashMap<>();
    private final Runnable storeObserver = new Runnable() {
        @Override
        public void run() {
            dispatch();
        }
    };

    private UnReadMessageManager() {
        RongIMClient.getInstance().addChangeObserver(storeObserver);
    }

    public static UnReadMessageManager getInstance() {
        return INSTANCE;
    }

    public void addObserver(Conversation.ConversationType[] types, IUnReadMessageObserver observer) {
        if (observer == null) {
            return;
        }
        int count = count(types);
        synchronized (this) {
            observers.put(observer, types);
            lastCounts.put(observer, count);
        }
        observer.onCountChanged(count);
    }

    public void removeObserver(IUnReadMessageObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (this) {
            observers.remove(observer);
            lastCounts.remove(observer);
        }
    }

    private void dispatch() {
        ArrayList<Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]>> entries;
        synchronized (this) {
            entries = new ArrayList<>(observers.entrySet());
        }
        for (Map.Entry<IUnReadMessageObserver, Conversation.ConversationType[]> e : entries) {
            int count = count(e.getValue());
            Integer last;
            synchronized (this) {
                if (!observers.containsKey(e.getKey())) {
                    continue;
                }
                last = lastCounts.put(e.getKey(), count);
            }
            if (last == null || last != count) {
                e.getKey().onCountChanged(count);
            }
        }
    }

    private static int count(Conversation.ConversationType[] types) {
        final int[] total = {0};
        RongIMClient.getInstance().getUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                total[0] = count;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types == null ? new Conversation.ConversationType[0] : types);
        return total[0];
    }
}
