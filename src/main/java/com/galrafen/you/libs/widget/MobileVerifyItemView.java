/*
 * One cell of a code entry row: a text label, a cursor view and a selection indicator. setFocus
 * shows the cursor with an endless blink and marks the indicator selected, or hides the cursor and
 * stops the blink. The blink is built from one shared keyframe set, and a new animator is made for
 * each focus.
 */
package com.galrafen.you.libs.widget;


import com.crush.magicmatch.R;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;


public class MobileVerifyItemView extends RelativeLayout {
    private final TextView label;
    private final View cursorView;
    private final View selectedView;
    private final PropertyValuesHolder blinkValues;
    private ObjectAnimator blinkAnimator;

    public MobileVerifyItemView(Context context) {
        this(context, null);
    }

    public MobileVerifyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MobileVerifyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.mobile_verify_item, this);

        label = findViewById(R.id.itemText);
        cursorView = findViewById(R.id.itemCursor);
        selectedView = findViewById(R.id.itemSelector);

        // Over each cycle, alpha stays at 1 until 40%, drops to 0 by 45%, then stays hidden to the
        // end. With 1500 ms that is 600 ms shown, a 75 ms fade, and 825 ms hidden.
        blinkValues = PropertyValuesHolder.ofKeyframe("alpha",
                Keyframe.ofFloat(0, 1f),
                Keyframe.ofFloat(0.4f, 1f),
                Keyframe.ofFloat(0.45f, 0f),
                Keyframe.ofFloat(1f, 0f)
        );
    }

    public void setText(String text) {
        label.setText(text);
    }

    public void setFocus(boolean focus) {
        if (focus) {
            cursorView.setVisibility(View.VISIBLE);

            // Cancelling the old animator first keeps two blinks from fighting over the cursor's
            // alpha when focus is set twice.
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
            }
            blinkAnimator = ObjectAnimator.ofPropertyValuesHolder(cursorView, blinkValues);
            blinkAnimator.setDuration(1500);
            blinkAnimator.setRepeatCount(ValueAnimator.INFINITE);
            blinkAnimator.start();
        }
        else {
            // INVISIBLE rather than GONE, so the cell's layout does not shift.
            cursorView.setVisibility(View.INVISIBLE);

            if (blinkAnimator != null) {
                blinkAnimator.cancel();
                blinkAnimator = null;
            }
        }

        selectedView.setSelected(focus);
    }
}
