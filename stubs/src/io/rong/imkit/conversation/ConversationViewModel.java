/* Stand-in for the IM kit's conversation view model (io.rong.imkit.conversation.ConversationViewModel),
 * which no registry here serves: exposes the peer's typing state. No peer device runs in this
 * process, so nothing posts to it unless a test does. */
package io.rong.imkit.conversation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.rong.imkit.model.TypingInfo;

public class ConversationViewModel extends ViewModel {
    private final MutableLiveData<TypingInfo> typingStatusInfo = new MutableLiveData<>();

    public MutableLiveData<TypingInfo> getTypingStatusInfo() {
        return typingStatusInfo;
    }
}
