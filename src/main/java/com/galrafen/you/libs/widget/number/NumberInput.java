package com.galrafen.you.libs.widget.number;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import res.DimenIds;
import res.LayoutIds;
import res.ViewIds;

import app.utils.ClickGuard;

/**
 * Vertical digit keypad that vibrates on each press and reports digits, delete and clear to a
 * callback.
 */
public class NumberInput extends LinearLayout implements View.OnClickListener {

    private OnNumberInputCallback callback;
    private Vibrator vibrator;

    public NumberInput(Context context) {
        this(context, null);
    }

    public NumberInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(LayoutIds.numberInput, this);
        setBackgroundColor(Color.parseColor("#CCCED3"));
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelOffset(DimenIds.numberInputPadding);
        setPadding(padding, padding, padding, padding);

        setOnClick(ViewIds.button1);
        setOnClick(ViewIds.button2);
        setOnClick(ViewIds.button3);
        setOnClick(ViewIds.button4);
        setOnClick(ViewIds.button5);
        setOnClick(ViewIds.button6);
        setOnClick(ViewIds.button7);
        setOnClick(ViewIds.button8);
        setOnClick(ViewIds.button9);
        setOnClick(ViewIds.button0);
        setOnClick(ViewIds.buttonDelete);

        // A long press on delete clears the text; without a callback it returns false, so the long
        // press is not consumed.
        findViewById(ViewIds.buttonDelete).setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (callback == null) {
                    return false;
                }
                callback.onClear();
                return true;
            }
        });
    }

    private void setOnClick(int id) {
        // Each button is wrapped by ClickGuard before this view becomes its click listener.
        View buttonZero = findViewById(id);
        ClickGuard.attach(buttonZero);
        buttonZero.setOnClickListener(this);
    }

    private void vibrate() {
        if (vibrator == null)
            vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }


    public void setCallback(OnNumberInputCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Without a callback, clicks do nothing, including the vibration.
        if (callback == null) return;
        vibrate();
        // Each button's tag must be an integer string: -1 means delete and any other value is
        // passed on as the digit. A missing or non-numeric tag throws here.
        String tagStr = view.getTag().toString();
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
