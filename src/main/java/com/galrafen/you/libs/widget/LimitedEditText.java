/*
 * Keeps the text's display length, as measured by StringUtils.getDisplayLength, within maxLength
 * by undoing any edit that goes over it. beforeTextChanged saves the current text and cursor end.
 * onTextChanged either accepts the edit and notifies the listener, or sets ignoreChange and puts
 * back the saved text. The setText call runs the watcher again at once, and that nested pass only
 * restores the cursor and notifies the listener. A maxLength of zero or less turns the limit off.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import app.utils.StringUtils;
import app.utils.ToastUtils;

public class LimitedEditText extends AppCompatEditText {
    private String lastText;
    private int maxLength = 0;
    /**
     * Set just before a corrective setText, so the watcher callbacks that call triggers skip
     * saving the text and skip the limit check.
     */
    private boolean ignoreChange;
    /**
     * Cursor end saved before an edit, to be restored after a rejected edit; -1 means there is
     * nothing to restore.
     */
    private int selectionPosition = 0;
    private OnFilterChangedListener changedListener = null;
    private boolean showWarning = false;

    private void init() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreChange) {
                    lastText = s.toString();
                    selectionPosition = getSelectionEnd();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nested pass caused by our own setText: clear the flag first so the next user
                // edit is checked again, then put the cursor back where it was before the rejected
                // edit.
                if (ignoreChange) {
                    ignoreChange = false;
                    if (selectionPosition != -1) {
                        setSelection(selectionPosition);
                        selectionPosition = -1;
                    }
                    notifyChanged(s);
                    return;
                }

                if (maxLength > 0) {
                    if (StringUtils.getDisplayLength(s.toString()) > maxLength) {
                        ignoreChange = true;

                        // The saved text can itself be over the limit, for example when the limit
                        // was lowered after typing. Putting it back would only be rejected again,
                        // so the field is cleared and the cursor goes to 0.
                        if (StringUtils.getDisplayLength(lastText) > maxLength) {
                            selectionPosition = 0;
                            setText("");
                        }
                        else {
                            setText(lastText);
                        }

                        if (showWarning) {
                            // Integer division: a limit of 21 shows 10 in the toast.
                            ToastUtils.showToast(maxLength / 2 + "");
                        }
                    }
                    else {
                        selectionPosition = -1;
                        notifyChanged(s);
                    }
                }
                else {
                    selectionPosition = -1;
                    notifyChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The listener gets a null ratio when there is no limit. Otherwise it gets
     * StringUtils.formatRatio(current display length, maxLength).
     */
    private void notifyChanged(CharSequence text) {
        if (changedListener == null) {
            return;
        }

        String ratio = null;
        if (maxLength > 0) {
            int max = StringUtils.getDisplayLength(text.toString());
            ratio = StringUtils.formatRatio(max, maxLength);
        }

        changedListener.onChanged(this, ratio, text.toString());
    }

    public LimitedEditText(Context context) {
        this(context, null);
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LimitedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Same as setLimit with warnings off, so over-limit edits are rejected without a toast.
     */
    public void setMaxLength(int maxLength) {
        setLimit(maxLength, false);
    }

    public void setLimit(int maxLength, boolean warning) {
        this.maxLength = maxLength;
        this.showWarning = warning;
    }

    public void setOnChangedListener(OnFilterChangedListener listener) {
        changedListener = listener;
    }

    public interface OnFilterChangedListener {
        void onChanged(EditText editText, String ratio, String text);
    }
}
