/* Stand-in for the IM SDK's send callbacks (io.rong.imlib.IRongCallback), which no registry here
 * serves: the callbacks RongIMClient calls while sending, and the uploader handed to a caller that
 * uploads a media message's file itself. */
package io.rong.imlib;

import android.net.Uri;

import io.rong.imlib.model.Message;

public interface IRongCallback {

    interface ISendMessageCallback {
        /** The message is stored and shows in its conversation (status SENDING). */
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);
    }

    interface ISendMediaMessageCallback extends ISendMessageCallback {
        void onProgress(Message message, int progress);

        void onCanceled(Message message);
    }

    interface ISendMediaMessageCallbackWithUploader {
        /** The message is stored; the caller uploads and then reports through the uploader. */
        void onAttached(Message message, MediaMessageUploader uploader);

        void onProgress(Message message, int progress);

        void onSuccess(Message message);

        void onError(Message message, RongIMClient.ErrorCode errorCode);

        void onCanceled(Message message);
    }

    /** Given to ISendMediaMessageCallbackWithUploader.onAttached; finishes the send exactly once. */
    class MediaMessageUploader {
        private final RongIMClient client;
        private final Message message;
        private final ISendMediaMessageCallbackWithUploader callback;
        private boolean done;

        MediaMessageUploader(RongIMClient client, Message message, ISendMediaMessageCallbackWithUploader callback) {
            this.client = client;
            this.message = message;
            this.callback = callback;
        }

        public void update(int progress) {
            if (!done && callback != null) {
                callback.onProgress(message, progress);
            }
        }

        /** The file is uploaded to remoteUrl: the message becomes SENT. */
        public void success(Uri remoteUrl) {
            if (done) {
                return;
            }
            done = true;
            client.finishMediaSend(message, remoteUrl);
            if (callback != null) {
                callback.onSuccess(message);
            }
        }

        public void error() {
            if (done) {
                return;
            }
            done = true;
            client.failSend(message, Message.SentStatus.FAILED);
            if (callback != null) {
                callback.onError(message, RongIMClient.ErrorCode.RC_MEDIA_EXCEPTION);
            }
        }

        public void cancel() {
            if (done) {
                return;
            }
            done = true;
            client.failSend(message, Message.SentStatus.CANCELED);
            if (callback != null) {
                callback.onCanceled(message);
            }
        }
    }
}
