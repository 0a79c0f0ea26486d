/* Stand-in for the IM kit's keyboard height tracker
 * (io.rong.imkit.utils.keyboard.KeyboardHeightProvider), which no registry here serves: watches the
 * activity window's visible frame and reports when the soft keyboard opens, closes or resizes. */
package io.rong.imkit.utils.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightProvider {
    private final Activity activity;
    private KeyboardHeightObserver observer;
    private View decorView;
    private int lastHeight = -1;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            measure();
        }
    };

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        if (decorView != null || activity == null || activity.getWindow() == null) {
            return;
        }
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void stop() {
        if (decorView != null) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            decorView = null;
        }
        lastHeight = -1;
    }

    private void measure() {
        if (decorView == null) {
            return;
        }
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = decorView.getRootView().getHeight();
        int covered = Math.max(0, rootHeight - visible.bottom);
        boolean open = rootHeight > 0 && covered > rootHeight * 0.15f;
        int height = open ? covered : 0;
        if (height == lastHeight) {
            return;
        }
        lastHeight = height;
        KeyboardHeightObserver o = observer;
        if (o != null) {
            o.onKeyboardHeightChanged(activity.getResources().getConfiguration().orientation, open, height);
        }
    }
}
