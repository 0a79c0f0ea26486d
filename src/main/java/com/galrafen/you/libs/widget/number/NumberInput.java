/*
 * Inflates a numeric keypad layout and turns button presses into callback events. Each digit and
 * the delete button go through onClick, which vibrates briefly and reads the button's tag as an
 * integer: -1 means delete, and any other value is passed on as the chosen number. A long press on
 * delete asks the callback to clear. Without a callback, clicks do nothing and the long press is
 * not consumed.
 */
package com.galrafen.you.libs.widget.number;


import com.crush.magicmatch.R;
import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;


import app.utils.ClickGuard;

public class NumberInput extends LinearLayout implements View.OnClickListener {

    private OnNumberInputCallback callback;
    /**
     * Obtained lazily on the first handled click and reused after that.
     */
    private Vibrator vibrator;

    public NumberInput(Context context) {
        this(context, null);
    }

    public NumberInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.number_input, this);
        setBackgroundColor(Color.parseColor("#CCCED3"));
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen.numberInputPadding);
        setPadding(padding, padding, padding, padding);

        // Each listed button must exist in the inflated layout and carry a tag that parses as an
        // int, since onClick parses it.
        setOnClick(R.id.button1);
        setOnClick(R.id.button2);
        setOnClick(R.id.button3);
        setOnClick(R.id.button4);
        setOnClick(R.id.button5);
        setOnClick(R.id.button6);
        setOnClick(R.id.button7);
        setOnClick(R.id.button8);
        setOnClick(R.id.button9);
        setOnClick(R.id.button0);
        setOnClick(R.id.buttonDelete);

        findViewById(R.id.buttonDelete).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (callback == null) {
                    // With no callback the long press is left unconsumed.
                    return false;
                }
                callback.onClear();
                return true;
            }
        });
    }

    private void setOnClick(int id) {
        View buttonZero = findViewById(id);
        ClickGuard.attach(buttonZero);
        buttonZero.setOnClickListener(this);
    }

    private void vibrate() {
        if (vibrator == null)
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 30 ms; the platform requires the VIBRATE permission for this call.
        vibrator.vibrate(30);
    }


    public void setCallback(OnNumberInputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Checked before vibrating, so with no callback a press gives no haptic feedback either.
        if (callback == null) return;
        vibrate();
        String tagStr = view.getTag().toString();
        // Integer.valueOf throws NumberFormatException for a non-integer tag, and a missing tag
        // fails on toString. A tag of "7" reports 7, and "-1" reports delete.
        int tag = Integer.valueOf(tagStr);
        if (tag == -1) {
            callback.onDelete();
        } else {
            callback.onNumberSelected(tag);
        }
    }

    public interface OnNumberInputCallback {
        void onNumberSelected(int number);

        void onDelete();

        void onClear();
    }
}
