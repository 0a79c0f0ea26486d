package com.galrafen.you.libs.widget.list.swipe;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

/**
 * Touch listener for the top card: reports a touch on ACTION_DOWN and returns false so the event
 * still reaches the view.
 */
class OverlayCardLayoutManager$1 implements View.OnTouchListener {

    OverlayCardLayoutManager layoutManager;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            // Assumes the layout manager and its callback are set; a null callback fails here.
            layoutManager.callback.onCardTouched(v);
        }

        return false;
    }
}
