/* Stand-in for the IM SDK's core client (io.rong.imlib.RongCoreClient), which no registry here
 * serves: message expansion updates on RongIMClient's in-memory store. */
package io.rong.imlib;

import java.util.Map;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    /** Merges expansion into the stored message with the given UId. */
    public void updateMessageExpansion(Map<String, String> expansion, String messageUId,
                                       IRongCoreCallback.OperationCallback callback) {
        IRongCoreEnum.CoreErrorCode error = RongIMClient.getInstance().updateExpansion(expansion, messageUId);
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(error);
        }
    }
}
