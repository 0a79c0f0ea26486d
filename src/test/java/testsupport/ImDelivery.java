/*
 * Installs a chat delivery callback on the stub server. The callback passes each message to the IM
 * client as a private-conversation message from its sender, but only when the connected user is
 * the receiver.
 */
package testsupport;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import stubserver.StubServer;

/**
 * Test set-up for chat: the stub server's messages from other users reach the app's IM client (the IM stand-in)
 * as the IM service would bring them, when their receiver is the user connected to it.
 */
public final class ImDelivery {

    private ImDelivery() {
    }

    public static void connect(StubServer server) {
        server.chat().setDelivery((fromId, toId, messageId, objectName, content, expansion) -> {
            if (toId.equals(RongIMClient.getInstance().getCurrentUserId())) {
                // The sender id serves both as the conversation target and as the sender, and an
                // empty expansion is passed as null.
                RongIMClient.getInstance().deliverReceivedMessage(Conversation.ConversationType.PRIVATE, fromId, fromId,
                        objectName, content, messageId, expansion.isEmpty() ? null : expansion);
            }
        });
    }
}
