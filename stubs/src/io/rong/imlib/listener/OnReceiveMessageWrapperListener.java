/* Stand-in for the IM SDK's receive listener (io.rong.imlib.listener.OnReceiveMessageWrapperListener),
 * which no registry here serves: RongIMClient calls it on the main thread for each received
 * message. */
package io.rong.imlib.listener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

public abstract class OnReceiveMessageWrapperListener {
    public abstract void onReceivedMessage(Message message, ReceivedProfile profile);
}
