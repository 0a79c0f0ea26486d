/*
 * EditText with long click disabled that, in number-only mode, swallows any touch-down arriving
 * within 500 ms of the previous one, so a quick repeated tap never reaches the normal text
 * handling. setNumberOnly switches this filter and the keyboard input type together, between
 * digits and plain text.
 */
package com.galrafen.you.libs.widget.number;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galrafen.you.libs.widget.LimitedEditText;

public class UnCopyEditText extends LimitedEditText {
    private boolean numberOnly = true;
    /**
     * Time of the last touch-down in milliseconds, updated on every down, including swallowed
     * ones.
     */
    private long lastTapTime = 0;

    public UnCopyEditText(Context context) {
        this(context, null);
    }

    public UnCopyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnCopyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Disabling long click removes the long-press action from the field.
        setLongClickable(false);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (numberOnly) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    long currentTime = System.currentTimeMillis();
                    long diff = currentTime - lastTapTime;
                    if (diff < 500) {
                        // Updating the time here as well keeps a burst of taps swallowed while
                        // each follows the previous one within 500 ms. For example, downs at 0,
                        // 300 and 700 ms: the last two are consumed.
                        lastTapTime = currentTime;
                        // Next double tap
                        return true;
                    }  // The first tap
                    lastTapTime = currentTime;
                    break;
                case MotionEvent.ACTION_UP: {
                    // Cancels any pending long-press check when the finger lifts.
                    cancelLongPress();
                }
            }
        }
        return super.onTouchEvent(event);
    }

    public void setNumberOnly(boolean numberOnly) {
        this.numberOnly = numberOnly;
        if (numberOnly)
            setInputType(InputType.TYPE_CLASS_NUMBER);
        else
            setInputType(InputType.TYPE_CLASS_TEXT);
    }

}
