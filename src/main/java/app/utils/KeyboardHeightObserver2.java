/*
 * Listening starts in the constructor and stops with close(), which should be called before the
 * activity goes away. Only changes in height reach the listener.
 */
package app.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the soft keyboard of an activity's window: after each layout pass it compares the
 * visible part of the window with the window's height and reports the covered height.
 */
public class KeyboardHeightObserver2 implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(boolean showing, int height);
    }

    private final View decorView;
    private KeyboardHeightListener listener;
    /**
     * -1 never equals a computed height, which is at least 0, so the first layout pass always
     * reports.
     */
    private int lastHeight = -1;

    public KeyboardHeightObserver2(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardHeightListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        // For example, a root 2340 px high whose visible frame ends at 1500 gives 840. Negative
        // results are clamped to 0.
        int height = Math.max(0, decorView.getRootView().getHeight() - visible.bottom);
        // Layout passes that leave the height unchanged send nothing.
        if (height == lastHeight) {
            return;
        }
        lastHeight = height;
        if (listener != null) {
            listener.onKeyboardHeightChanged(height > 0, height);
        }
    }

    public void close() {
        // Cleared first, so that no later callback reaches the old listener.
        listener = null;
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
