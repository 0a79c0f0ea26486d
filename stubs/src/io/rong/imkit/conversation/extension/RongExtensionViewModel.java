/* Stand-in for the IM kit's input panel view model
 * (io.rong.imkit.conversation.extension.RongExtensionViewModel), which no registry here serves:
 * holds the input mode and board state, shows/hides the soft keyboard for the attached EditText
 * and sends its text as a TextMessage to the attached conversation. */
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.rong.imkit.IMCenter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtensionViewModel extends ViewModel {
    private final MutableLiveData<InputMode> inputModeLiveData = new MutableLiveData<>();
    private final MutableLiveData<Boolean> extensionBoardState = new MutableLiveData<>();
    private Conversation.ConversationType conversationType;
    private String targetId;
    private EditText editText;
    private boolean softInputShown;

    public void setAttachedConversation(Conversation.ConversationType type, String targetId, EditText editText) {
        this.conversationType = type;
        this.targetId = targetId;
        this.editText = editText;
    }

    public MutableLiveData<InputMode> getInputModeLiveData() {
        return inputModeLiveData;
    }

    public MutableLiveData<Boolean> getExtensionBoardState() {
        return extensionBoardState;
    }

    public EditText getEditTextWidget() {
        return editText;
    }

    public boolean isSoftInputShow() {
        return softInputShown;
    }

    public void setSoftInputKeyBoard(boolean show) {
        setSoftInputKeyBoard(show, true);
    }

    public void setSoftInputKeyBoard(boolean show, boolean clearFocus) {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            editText.requestFocus();
            if (imm != null) {
                imm.showSoftInput(editText, 0);
            }
        } else {
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            if (clearFocus) {
                editText.clearFocus();
            }
        }
        softInputShown = show;
    }

    public void collapseExtensionBoard() {
        setSoftInputKeyBoard(false);
        extensionBoardState.setValue(false);
    }

    /** Sends the EditText's text (ignored when blank) and clears it. */
    public void onSendClick(IRongCallback.ISendMessageCallback callback) {
        if (editText == null || conversationType == null || targetId == null) {
            return;
        }
        String text = editText.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        editText.setText("");
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        IMCenter.getInstance().sendMessage(message, null, null, callback);
    }
}
