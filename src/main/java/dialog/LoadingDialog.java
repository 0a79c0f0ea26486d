/*
 * Non-cancellable loading dialog whose content is set up lazily on the first show(). That call
 * sets the layout, makes the window a centered, transparent, wrap-content box with a 0.6 dim, and
 * registers the dialog as its own dismiss listener. Every show() starts the progress animation,
 * and dismissing stops it and clears the message.
 */
package dialog;


import com.crush.magicmatch.R;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;


import com.galrafen.you.libs.base.controller.DialogViewController;
import com.galrafen.you.libs.custom.dialog.ProgressView;

import app.utils.ThreadUtils;

public class LoadingDialog extends DialogViewController implements
        DialogInterface.OnDismissListener {

    /**
     * Guards the one-time layout, window and listener setup, so later show() calls only restart
     * the animation.
     */
    private boolean mHaveInitContent = false;

    public LoadingDialog(Context context) {
        super(context);

        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    private void showMessage(String msg) {
        // Returns without any effect when the message TextView cannot be found.
        if (findTextView(R.id.message) == null) {
            return;
        }

        // A null or empty message hides the view and clears its text, leaving the progress view
        // alone on screen.
        if (TextUtils.isEmpty(msg)) {
            findTextView(R.id.message).setVisibility(View.GONE);
            findTextView(R.id.message).setText("");
        } else {
            findTextView(R.id.message).setVisibility(View.VISIBLE);
            findTextView(R.id.message).setText(msg);
        }
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);

        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.alpha = 1.0f;
        params.dimAmount = 0.6f;

        window.setAttributes(params);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ((ProgressView) findViewById2(R.id.progress)).stopAnimation();

        // Posting null hides the message, so the next show() starts without stale text.
        setMessageAsync(null);
    }

    @Override
    public void show() {
        super.show();

        if (!mHaveInitContent) {
            mHaveInitContent = true;
            setContentView(R.layout.loading);
            configureWindow();

            this.setOnDismissListener(this);
        }
        ((ProgressView) findViewById2(R.id.progress)).startAnimation();
    }

    public void setMessageAsync(final String msg) {
        // Defers showMessage to the main thread through ThreadUtils, so callers may pass a message
        // from any thread.
        ThreadUtils.runOnMainThread(() -> showMessage(msg));
    }
}
