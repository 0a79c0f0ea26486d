/*
 * Shows a six-cell code entry backed by one EditText that holds the real text. After each change,
 * refreshItems copies character i into cell i and blinks the cursor in the cell where the next
 * character goes. The text is then passed to the MobileTextWatcher. Tapping any cell requests
 * focus on the EditText and the soft keyboard. Attaching runs a refresh and shows the keyboard;
 * detaching stops every cursor blink.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;


import java.util.ArrayList;
import java.util.List;

public class MobileVerifyView extends RelativeLayout implements View.OnClickListener {
    private final EditText input;
    /**
     * List order is cell order; refreshItems maps index i to the i-th character.
     */
    private final List<MobileVerifyItemView> itemViews = new ArrayList<MobileVerifyItemView>();

    private MobileTextWatcher textWatcher;

    public MobileVerifyView(Context context) {
        this(context, null);
    }

    public MobileVerifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileVerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.mobile_verify_view, this);

        input = findViewById(R.id.codeInput);

        itemViews.add((MobileVerifyItemView) findViewById(R.id.item1));
        itemViews.add((MobileVerifyItemView) findViewById(R.id.item2));
        itemViews.add((MobileVerifyItemView) findViewById(R.id.item3));
        itemViews.add((MobileVerifyItemView) findViewById(R.id.item4));
        itemViews.add((MobileVerifyItemView) findViewById(R.id.item5));
        itemViews.add((MobileVerifyItemView) findViewById(R.id.item6));

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refresh runs before the callback, so the listener sees the cells already
                // updated.
                refreshItems();

                if (textWatcher != null) {
                    textWatcher.onTextChanged2(input.getText().toString());
                }
            }
        });

        for (MobileVerifyItemView view : itemViews) {
            view.setOnClickListener(this);
        }
    }

    public void clearInput() {
        input.setText("");
    }

    public void setTextWatcher(MobileTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    private void refreshItems() {
        String value = input.getText().toString();
        // Value and length come from the same text. Characters past the sixth are not shown in any
        // cell.
        int size = input.length();
        for (int i = 0; i < itemViews.size(); i++) {
            if (i < size) {
                String text = value.substring(i, i + 1);
                itemViews.get(i).setText(text);
            }
            else {
                itemViews.get(i).setText("");
            }
            // Every cell is unfocused inside the loop, so exactly one cell blinks afterwards.
            itemViews.get(i).setFocus(false);
        }

        // Focus goes to the next empty cell, e.g. "123" gives size 3 and focuses the fourth cell.
        // With six or more characters it stays on the last cell, so the index never passes 5.
        if (size < 6) {
            itemViews.get(size).setFocus(true);
        }
        else {
            itemViews.get(5).setFocus(true);
        }
    }

    private void showKeyboard() {
        if (input != null) {
            // Focusable is made true before requestFocus so the request can succeed.
            input.setFocusable(true);
            input.setFocusableInTouchMode(true);
            input.requestFocus();

            InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(input, 0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refreshItems();
        showKeyboard();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        for (MobileVerifyItemView view : itemViews) {
            // Cancels the infinite blink animators so they do not keep running after the view
            // leaves the window.
            view.setFocus(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the six cells have this view as their click listener.
        if (v.getId() == R.id.item1 || v.getId() == R.id.item2 ||
                v.getId() == R.id.item3 || v.getId() == R.id.item4 ||
                v.getId() == R.id.item5 || v.getId() == R.id.item6) {
            showKeyboard();
        }
    }

    public interface MobileTextWatcher {
        void onTextChanged2(String text);
    }
}
