/* Stand-in for the IM kit's profile provider types (io.rong.imkit.userinfo.UserDataProvider), which
 * no registry here serves: the app supplies user profiles on demand. */
package io.rong.imkit.userinfo;

import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public final class UserDataProvider {
    private UserDataProvider() {
    }

    public interface UserInfoProvider {
        /** Returns the profile, or null and later calls RongUserInfoManager.refreshUserInfoCache. */
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }
}
