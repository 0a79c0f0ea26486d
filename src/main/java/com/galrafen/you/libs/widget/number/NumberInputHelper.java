/*
 * Digits are always appended at the end, whatever the cursor position. Delete removes the
 * character just before the cursor and leaves the cursor where that character was, and clear
 * empties the field. A delete or clear on an empty field changes nothing and sends no callback.
 */
package com.galrafen.you.libs.widget.number;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * Applies keypad input to the EditText and reports each new text to the callback.
 */
public class NumberInputHelper implements NumberInput.OnNumberInputCallback {

    private EditText editText;

    private OnCallback callback;

    public NumberInputHelper(EditText editText, OnCallback callback) {
        this.editText = editText;
        this.callback = callback;
    }

    @Override
    public void onDelete() {
        String str = editText.getText().toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Example: text "1234" with the cursor at 3 gives selectionEnd 2, then "12" plus "4" makes
        // "124", with the cursor at 2.
        int selectionEnd = editText.getSelectionEnd();
        if (selectionEnd <= 0) {
            return;
        }
        selectionEnd = selectionEnd - 1;
        String text = str.substring(0, selectionEnd);
        if (str.length() > selectionEnd + 1) {
            text = text + str.substring(selectionEnd + 1);
        }
        editText.setText(text);
        // The cursor is capped at the new text length so setSelection never gets an out-of-range
        // index.
        editText.setSelection(selectionEnd > text.length() ? text.length() : selectionEnd);

        if (callback != null) {
            callback.onTextChanged(text);
        }
    }

    @Override
    public void onNumberSelected(int number) {
        String str = editText.getText().toString();
        // Appends at the end and then moves the cursor there, so typing always continues from the
        // end.
        editText.setText(str + number);
        editText.setSelection(editText.getText().toString().length());

        if (callback != null) {
            callback.onTextChanged(editText.getText().toString());
        }
    }

    @Override
    public void onClear() {
        if (TextUtils.isEmpty(editText.getText().toString()))
            return;
        editText.setText("");

        if (callback != null) {
            callback.onTextChanged("");
        }
    }


    public interface OnCallback {
        void onTextChanged(String number);
    }
}
