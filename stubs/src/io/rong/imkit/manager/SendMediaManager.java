/* Stand-in for the IM kit's media sender (io.rong.imkit.manager.SendMediaManager), which no
 * registry here serves: sends a video as a short-video message through IMCenter. */
package io.rong.imkit.manager;

import android.content.Context;
import android.net.Uri;

import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.SightMessage;

public class SendMediaManager {
    private static final SendMediaManager INSTANCE = new SendMediaManager();

    public static SendMediaManager getInstance() {
        return INSTANCE;
    }

    /** durationMillis is the video length in milliseconds. */
    public void sendMedia(Context context, Conversation.ConversationType type, String targetId, Uri mediaUri,
                          long durationMillis) {
        if (mediaUri == null) {
            return;
        }
        SightMessage content = SightMessage.obtain(mediaUri, (int) (durationMillis / 1000));
        IMCenter.getInstance().sendMediaMessage(Message.obtain(targetId, type, content), null, null,
                new IRongCallback.ISendMediaMessageCallback() {
                    @Override
                    public void onProgress(Message message, int progress) {
                    }

                    @Override
                    public void onCanceled(Message message) {
                    }

                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onSuccess(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    }
                });
    }
}
