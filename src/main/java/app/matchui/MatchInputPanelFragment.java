/*
 * A bottom-anchored dialog holds a text field, an emoji toggle and a send button for one private
 * conversation, whose id is read from the fragment arguments. onViewCreated finds the views and
 * initView wires the listeners, binds an extension view model to the edit text and observes its
 * input-mode live data. Each mode change is stored in inputMode and handled by onInputModeChanged,
 * which switches between the emoticon board in boardContainer and the soft keyboard. A
 * keyboard-height provider, created only outside multi-window mode, saves the keyboard height per
 * orientation so the board can match it, and closing the keyboard in text mode dismisses the
 * dialog. onPause and onDestroy stop that provider and collapse the board.
 */
package app.matchui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.crush.magicmatch.R;

import io.rong.imkit.conversation.extension.InputMode;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imkit.conversation.extension.component.emoticon.EmoticonBoard;
import io.rong.imkit.utils.RongUtils;
import io.rong.imkit.utils.keyboard.KeyboardHeightObserver;
import io.rong.imkit.utils.keyboard.KeyboardHeightProvider;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class MatchInputPanelFragment extends DialogFragment {
    private String conversationId;
    private SendCallback listener;

    private View contentView;

    private EditText editText;
    private ImageView emojiButton;
    private Button sendButton;
    private RelativeLayout boardContainer;
    private EmoticonBoard emoticonBoard;
    private RongExtensionViewModel viewModel;
    private InputMode inputMode;
    private Context appContext;
    private KeyboardHeightProvider keyboardProvider = null;

    /**
     * Focusing the field switches the shared mode to TextInput, which the observer registered in
     * initView passes on to onInputModeChanged.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus
                    && viewModel != null
                    && viewModel.getInputModeLiveData() != null) {
                viewModel.getInputModeLiveData().setValue(InputMode.TextInput);
            }
        }
    };

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //对发送按钮做处理
            if (s == null || s.length() == 0) {
                // A null or empty text gets the plain send drawable and any other text gets the
                // focused one; appContext is only assigned in onCreateView, so this depends on the
                // view having been created.
                sendButton.setBackground(appContext.getDrawable(R.drawable.rc_send_msg));
            } else {
                sendButton.setBackground(appContext.getDrawable(R.drawable.rc_send_msg_focus));
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The view model does the actual send. Only success is acted on: the caller's listener is told
     * first, then the dialog closes. Attach and error are ignored, so the panel stays open when a
     * send fails.
     */
    private final View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewModel.onSendClick(new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                }

                @Override
                public void onSuccess(Message message) {
                    if (listener != null)
                        listener.onSent();

                    // The callback can arrive after the fragment has left its manager, and dismiss
                    // is only called while it is still added.
                    if (isAdded()) {
                        dismiss();
                    }
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    };

    /**
     * Used when the framework re-creates the panel: the conversation comes back from the
     * arguments, the caller's listener does not.
     */
    public MatchInputPanelFragment() {
    }

    /**
     * The id goes into the arguments so a re-created instance can read it back in initView. The
     * listener is kept only in the field, so a re-created panel has a null listener and the send
     * success path skips it.
     */
    public MatchInputPanelFragment(String conversationId, SendCallback listener) {
        Bundle args = new Bundle();
        args.putString("conversationId", conversationId);
        setArguments(args);
        this.listener = listener;
    }

    /**
     * In emoticon mode this focuses the field and returns to TextInput; any other value, including
     * a still-null one before the first posted mode arrives, switches to EmoticonMode.
     */
    private void toggleEmoticonMode(View view) {
        if (viewModel == null) {
            return;
        }
        if (viewModel.getInputModeLiveData().getValue() != null
                && viewModel.getInputModeLiveData().getValue().equals(InputMode.EmoticonMode)) {
            //切换到文本输入模式
            editText.requestFocus();
            viewModel.getInputModeLiveData().setValue(InputMode.TextInput);
        } else {
            viewModel.getInputModeLiveData().setValue(InputMode.EmoticonMode);
        }
    }

    /**
     * Keyboard height reports are ignored once the fragment has no activity.
     */
    private final KeyboardHeightObserver keyboardObserver = new KeyboardHeightObserver() {
        @Override
        public void onKeyboardHeightChanged(int orientation, boolean isOpen, int keyboardHeightPx) {
            if (getActivity() == null) {
                return;
            }

            if (isOpen) {
                // Heights are saved per orientation and only rewritten when they change, and the
                // board is resized at the same time. For example, a stored portrait height of 0
                // and a report of 800 px saves 800 and sets the board to 800 px.
                if (RongUtils.getSaveKeyBoardHeight(getContext(), orientation) != keyboardHeightPx) {
                    RongUtils.saveKeyboardHeight(getContext(), orientation, keyboardHeightPx);
                    updateBoardHeight();
                }
            } else {
                // A closed keyboard clears the view model's soft-input flag. In text mode a closed
                // keyboard dismisses the whole panel, while in emoticon mode the board takes the
                // keyboard's place and the panel stays open.
                if (viewModel != null) {
                    if (viewModel.isSoftInputShow()) {
                        viewModel.setSoftInputKeyBoard(false, false);
                    }
                    if (inputMode == InputMode.TextInput) {
                        dismiss();
                    }
                }
            }
        }
    };

    /**
     * Only hiding is handled here; the board view is added in onInputModeChanged.
     */
    private void updateBoardVisibility(Boolean isBoardVisible) {
        if (!isBoardVisible) {
            boardContainer.removeAllViews();
        }
    }

    private void updateBoardHeight() {
        if (getContext() == null || boardContainer == null) {
            return;
        }
        // The saved height for the current orientation is used. A value of zero or less means no
        // height has been recorded, so the rc_extension_board_height dimension is used instead.
        // Layout params are reassigned only when the value differs, so a saved 750 against a
        // current 750 changes nothing.
        int height = RongUtils.getSaveKeyBoardHeight(getContext(), getContext().getResources().getConfiguration().orientation);
        ViewGroup.LayoutParams layoutParams = boardContainer.getLayoutParams();
        if (height <= 0) {
            if (layoutParams.height != getResources().getDimensionPixelSize(R.dimen.rc_extension_board_height)) {
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.rc_extension_board_height);
                boardContainer.setLayoutParams(layoutParams);
            }
        } else if (layoutParams.height != height) {
            layoutParams.height = height;
            boardContainer.setLayoutParams(layoutParams);
        }
    }

    private void initView() {
        editText.setOnFocusChangeListener(focusListener);
        editText.addTextChangedListener(textWatcher);
        sendButton.setOnClickListener(sendClickListener);
        // The provider is keyed on this fragment, so the mode and board state belong to this
        // dialog instance.
        viewModel = new ViewModelProvider(this).get(RongExtensionViewModel.class);
        conversationId = requireArguments().getString("conversationId");

        // The conversation type is always PRIVATE here.
        viewModel.setAttachedConversation(Conversation.ConversationType.PRIVATE, conversationId, editText);
        // The value is posted, so it arrives on a later main-loop pass after the observer below is
        // registered, and onInputModeChanged first runs with TextInput.
        viewModel.getInputModeLiveData().postValue(InputMode.TextInput);
        viewModel.getInputModeLiveData().observe(getViewLifecycleOwner(), new Observer<InputMode>() {
            @Override
            public void onChanged(InputMode inputMode) {
                // The field must be set before the handler runs, because shouldShowSoftInput and
                // the keyboard observer read inputMode rather than the argument.
                MatchInputPanelFragment.this.inputMode = inputMode;
                onInputModeChanged(inputMode);
            }
        });

        emojiButton.setOnClickListener(v -> toggleEmoticonMode(v));

        // This observer uses the fragment itself as lifecycle owner, not the view lifecycle used
        // for the mode observer.
        viewModel.getExtensionBoardState().observe(this, isBoardVisible -> updateBoardVisibility(isBoardVisible));

        emoticonBoard = new EmoticonBoard(this, boardContainer, Conversation.ConversationType.PRIVATE, conversationId);

        if (viewModel == null) {
            return;
        }
        // Without an activity, or in multi-window mode, keyboardProvider stays null; no heights
        // are then recorded and the board uses a stored or default height.
        if (canShowKeyboard()) {
            keyboardProvider = new KeyboardHeightProvider(getActivity());
            keyboardProvider.setKeyboardHeightObserver(keyboardObserver);
        }

        // Starting is deferred by posting to the edit text. The null check matters because onPause
        // may clear the provider before the posted runnable runs.
        editText.post(new Runnable() {
            @Override
            public void run() {
                if (keyboardProvider != null) {
                    keyboardProvider.start();
                }
            }
        });
    }

    private boolean shouldShowSoftInput(EditText editText) {
        // True when the panel is already in text mode, the field is focused or holds text, and the
        // view model reports the keyboard as shown, so there is nothing more to do. inputMode must
        // already be non-null, and the observer sets it before this is reached.
        return inputMode.equals(InputMode.TextInput) && (editText.isFocused() || editText.getText().length() > 0) && viewModel.isSoftInputShow();
    }

    public void onInputModeChanged(InputMode inputMode) {
        // The icon flips to a keyboard toggle and the keyboard is turned off. The board is resized
        // and swapped into the container 100 ms later, then the board state is marked visible.
        if (inputMode.equals(InputMode.EmoticonMode)) {
            emojiButton.setImageDrawable(appContext.getResources().getDrawable(R.drawable.rc_ext_toggle_keyboard_btn));
            viewModel.setSoftInputKeyBoard(false);
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateBoardHeight();
                    boardContainer.removeAllViews();
                    boardContainer.addView(emoticonBoard.getView());
                    viewModel.getExtensionBoardState().postValue(true);
                }
            }, 100);

        } else {
            emojiButton.setImageDrawable(appContext.getResources().getDrawable(R.drawable.rc_ext_input_panel_emoji));
            // Text mode starts by clearing the emoticon board out of the container.
            boardContainer.removeAllViews();
            if (editText == null || editText.getText() == null) {
                return;
            }
            if (shouldShowSoftInput(editText)) {
                //inputMode 已经是 textinput 了，不要再走下面的逻辑了。
                return;
            }

            updateBoardHeight();

            // The board state is true when keyboard tracking is possible and false in multi-window
            // mode.
            if (!canShowKeyboard()) {
                viewModel.getExtensionBoardState().postValue(false);
            } else {
                viewModel.getExtensionBoardState().postValue(true);
            }

            // The keyboard is only requested when the field is focused or has text, 100 ms later,
            // and only while the activity is alive and not finishing. Otherwise the keyboard is
            // turned off and the board hidden.
            if (editText.isFocused() || editText.getText().length() > 0) {
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null || getActivity().isFinishing()) {
                            return;
                        }
                        viewModel.setSoftInputKeyBoard(true);
                    }
                }, 100);
            } else {
                viewModel.setSoftInputKeyBoard(false);
                viewModel.getExtensionBoardState().postValue(false);
            }
        }
    }

    /**
     * A missing activity or multi-window mode returns false, and that also decides whether a
     * keyboard-height provider is built.
     */
    public boolean canShowKeyboard() {
        Activity activity = getActivity();
        return activity != null
                && !activity.isInMultiWindowMode();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The dialog gets no title, no dimming and a transparent window background. appContext is
        // captured here for the text watcher and the icon changes.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(STYLE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setDimAmount(0f);
                getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
        appContext = getContext();
        View rootView = inflater.inflate(R.layout.dialog_match_input_panel, container);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This repeats the onPause teardown. If onPause already ran, the provider is null here, so
        // it is stopped at most once. The text watcher is then detached from the field.
        if (keyboardProvider != null) {
            keyboardProvider.stop();
            keyboardProvider.setKeyboardHeightObserver(null);
            keyboardProvider = null;
        }

        if (viewModel != null) {
            if (inputMode == InputMode.TextInput && boardContainer != null) {
                viewModel.collapseExtensionBoard();
            }
        }
        editText.removeTextChangedListener(textWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping and unhooking the provider stops height callbacks, including the dismiss on
        // keyboard close, while the panel is paused. Only initView builds a provider, so it is not
        // recreated on resume. In text mode the view model's board is collapsed.
        if (keyboardProvider != null) {
            keyboardProvider.stop();
            keyboardProvider.setKeyboardHeightObserver(null);
            keyboardProvider = null;
        }
        if (viewModel != null) {
            if (inputMode == InputMode.TextInput && boardContainer != null) {
                viewModel.collapseExtensionBoard();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // After 200 ms the view model's edit text gets its caret moved to the end of its text, the
        // board height is refreshed, and the field takes focus and asks for the keyboard.
        final EditText widget = viewModel.getEditTextWidget();
        if (null != editText) {
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    widget.setSelection(widget.getText().toString().length());
                    updateBoardHeight();
                    widget.requestFocus();
                    viewModel.setSoftInputKeyBoard(true);
                }
            }, 200);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() == null) {
            return;
        }
        // The dialog window is pinned to the bottom at full width and content height, and
        // ll_content, if the layout has it, is painted white.
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        if (contentView != null)
            contentView.setBackgroundColor(getResources().getColor(io.rong.imkit.R.color.white));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view initView touches is looked up first, so initView must run after these
        // assignments.
        editText = view.findViewById(R.id.edit_btn);
        sendButton = view.findViewById(R.id.input_panel_send_btn);
        emojiButton = view.findViewById(R.id.input_panel_emoji_btn);
        boardContainer = view.findViewById(R.id.rc_ext_board_container);
        contentView = view.findViewById(io.rong.imkit.R.id.ll_content);
        initView();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A removal of this fragment is committed on the manager before the normal show runs.
        manager.beginTransaction().remove(this).commit();
        super.show(manager, tag);
    }

    /**
     * Called once per successful send, before the dialog is dismissed.
     */
    public interface SendCallback {
        void onSent();
    }
}
