/*
 * Holds two separate helpers: a tap-rate check that defers to TapThrottle, and a touch listener
 * that fades a view while it is pressed.
 */
package app.utils;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Guards against double taps (through TapThrottle) and gives touched views a pressed look.
 */
public class ClickGuard {

    private static final float PRESSED_ALPHA = 0.6f;

    /**
     * True when the last guarded tap was less than a second ago.
     */
    public static boolean isFastClick() {
        return TapThrottle.isTapTooFast();
    }

    /**
     * Dims each view while a finger is on it; its own click handling is left as it is.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void attach(View... views) {
        for (View view : views) {
            if (view == null) continue;
            // This replaces any touch listener already set on the view.
            view.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setAlpha(PRESSED_ALPHA);
                        break;
                    // CANCEL must restore the alpha too, or a drag off the view would leave it
                    // dimmed.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.setAlpha(1f);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view still receives its
                // click.
                return false;
            });
        }
    }
}
