/*
 * Keeps one TextView cell per digit, with colon views between pairs. setTextContent normalises the
 * digits, rebuilds the cells only when their count changes, then writes one character into each
 * digit cell. Subclasses change the digit count through pad, which runs before the rebuild check.
 */
package com.galrafen.you.libs.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A countdown shown as digit cells in pairs ("0512" shows 05:12, "010203" shows 01:02:03); the
 * caller passes the digits only, without separators.
 */
public class TimerView extends LinearLayout {

    /**
     * The last digits shown; its length equals the current number of digit cells, and it starts
     * empty with no cells.
     */
    private String content = "";

    public TimerView(Context context) {
        this(context, null);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * The digits of the remaining time; an odd count gets a leading 0 so every pair is complete.
     */
    public void setTextContent(String digits) {
        if (digits == null) {
            digits = "";
        }
        if (digits.length() % 2 == 1) {
            digits = "0" + digits;
        }
        digits = pad(digits);
        // Rebuilding only on a length change keeps the same cells across ticks such as 0512 to
        // 0511; the first call always builds unless the digits are empty.
        if (digits.length() != content.length()) {
            buildCells(digits.length());
        }
        content = digits;
        int cell = 0;
        for (int i = 0; i < getChildCount(); i++) {
            TextView child = (TextView) getChildAt(i);
            // Only digit cells carry a tag, so colons are skipped and cell counts digits alone.
            // Example: 010203 builds six digit cells and two colons, eight children in all, and
            // writes 0, 1, 0, 2, 0, 3 in order.
            if (child.getTag() != null) {
                child.setText(String.valueOf(digits.charAt(cell++)));
            }
        }
    }

    public String getTextContent() {
        return content;
    }

    /**
     * Lets a subclass show a fixed number of digits.
     */
    protected String pad(String digits) {
        return digits;
    }

    private void buildCells(int count) {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            // A colon goes before every even index after the first, which falls between pairs: for
            // four digits, before index 2 only.
            if (i > 0 && i % 2 == 0) {
                TextView colon = new TextView(getContext());
                colon.setText(":");
                colon.setTextColor(Color.WHITE);
                colon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                colon.setPadding((int) (2 * density), 0, (int) (2 * density), 0);
                addView(colon);
            }
            TextView digit = new TextView(getContext());
            digit.setTag(i);
            digit.setGravity(Gravity.CENTER);
            digit.setTextColor(Color.WHITE);
            digit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            digit.setTypeface(Typeface.DEFAULT_BOLD);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xFF1A1A1A);
            background.setCornerRadius(3 * density);
            digit.setBackground(background);
            // Cells are 18 by 22 dp with 1 dp on each side, converted to pixels through the screen
            // density.
            LayoutParams lp = new LayoutParams((int) (18 * density), (int) (22 * density));
            lp.leftMargin = (int) density;
            lp.rightMargin = (int) density;
            addView(digit, lp);
        }
    }
}
