/* Stand-in for the IM kit's resend bookkeeping (io.rong.imkit.feature.resend.ResendManager), which
 * no registry here serves: reports whether a stored message failed to send and so needs resending. */
package io.rong.imkit.feature.resend;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class ResendManager {
    private static final ResendManager INSTANCE = new ResendManager();

    public static ResendManager getInstance() {
        return INSTANCE;
    }

    public boolean needResend(int messageId) {
        final boolean[] failed = {false};
        RongIMClient.getInstance().getMessage(messageId, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                failed[0] = message != null && message.getSentStatus() == Message.SentStatus.FAILED;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
        return failed[0];
    }
}
