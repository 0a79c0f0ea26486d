/*
 * Builds both child views in code, with sizes and colours taken from resources. Callers set the
 * title and hint, read and write the value, or take the EditText itself for anything else, such as
 * listeners or input types.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crush.magicmatch.R;

/**
 * A settings row like TitleValueText whose value is typed in: a title on the left and an input
 * filling the rest of the row.
 */
public class TitleEditText extends LinearLayout {
    private final TextView titleView;
    private final EditText editText;

    public TitleEditText(Context context) {
        this(context, null);
    }

    public TitleEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The dimension is already in pixels, so both views apply it with COMPLEX_UNIT_PX rather
        // than as sp.
        int textSize = context.getResources().getDimensionPixelSize(R.dimen.textSizeNormal);
        int textColor = context.getResources().getColor(R.color.textPrimary);
        titleView = new TextView(context);
        titleView.setTextColor(textColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // A minimum width stops short titles from letting the input start further left, so rows
        // built from the same dimension line up.
        titleView.setMinWidth(context.getResources().getDimensionPixelOffset(R.dimen.titleMinWidth));
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        // A null background removes the EditText's default underline, leaving only the text in the
        // row.
        editText.setBackground(null);
        editText.setTextColor(textColor);
        editText.setHintTextColor(context.getResources().getColor(R.color.textHint));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        // Zero width with weight 1 gives the input all the width left after the title and the
        // margin; END gravity puts typed text against the right edge.
        LayoutParams editParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        editParams.weight = 1;
        editParams.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.itemSpacing);
        addView(editText, editParams);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getValue() {
        Editable text = editText.getText();
        // Never returns null; an empty field gives an empty string.
        return text == null ? "" : text.toString();
    }

    public void setValue(CharSequence value) {
        editText.setText(value);
    }
}
