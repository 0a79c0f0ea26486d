/* Stand-in for the IM kit's profile cache (io.rong.imkit.userinfo.RongUserInfoManager), which no
 * registry here serves: an in-memory user/group cache filled by refresh calls or, on a miss, by the
 * app's provider (asked once per id); observers hear of updates on the main thread. */
package io.rong.imkit.userinfo;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import io.rong.imkit.userinfo.model.GroupUserInfo;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private final Set<String> asked = ConcurrentHashMap.newKeySet();
    private final List<UserDataObserver> observers = new CopyOnWriteArrayList<>();
    private volatile UserDataProvider.UserInfoProvider userInfoProvider;
    private volatile boolean cacheProvided;

    public interface UserDataObserver {
        void onUserUpdate(UserInfo info);

        void onGroupUpdate(Group group);

        void onGroupUserInfoUpdate(GroupUserInfo groupUserInfo);
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    public void setUserInfoProvider(UserDataProvider.UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
        cacheProvided = isCacheUserInfo;
        asked.clear();
    }

    public UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        UserInfo cached = users.get(userId);
        if (cached != null) {
            return cached;
        }
        UserDataProvider.UserInfoProvider provider = userInfoProvider;
        if (provider == null || !asked.add(userId)) {
            return null;
        }
        UserInfo info = provider.getUserInfo(userId);
        if (info != null && cacheProvided) {
            users.put(userId, info);
        }
        return info;
    }

    public void refreshUserInfoCache(final UserInfo info) {
        if (info == null || info.getUserId() == null) {
            return;
        }
        users.put(info.getUserId(), info);
        onMain(new Runnable() {
            @Override
            public void run() {
                for (UserDataObserver o : observers) {
                    o.onUserUpdate(info);
                }
            }
        });
    }

    public Group getGroupInfo(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public void refreshGroupInfoCache(final Group group) {
        if (group == null || group.getId() == null) {
            return;
        }
        groups.put(group.getId(), group);
        onMain(new Runnable() {
            @Override
            public void run() {
                for (UserDataObserver o : observers) {
                    o.onGroupUpdate(group);
                }
            }
        });
    }

    public void addUserDataObserver(UserDataObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeUserDataObserver(UserDataObserver observer) {
        observers.remove(observer);
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
