/*
 * Static helpers for layout-based dialogs: createDialog builds, fills and shows an AlertDialog
 * with a transparent window background, and the three public variants call it and then adjust the
 * window. Each variant changes the window attributes only after show(), and skips the adjustment
 * when getWindow returns null.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builds the app's dialogs from a layout: an AlertDialog on a transparent window whose content is
 * the layout, so findViewById works on it right after it is built.
 */
public class DialogFactory {

    /**
     * Built and shown, with the layout as its content: the dialog helpers built on it hand the dialog back to
     * callers that mostly do not show it themselves (a second show() does nothing).
     */
    public static AlertDialog createDialog(Context context, int layoutRes, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(cancelable);
        // create() runs the dialog's own onCreate, so the layout set afterwards stays its content
        // when it is shown.
        dialog.create();
        dialog.setContentView(layoutRes);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // With a transparent background, only the layout's own shapes are visible instead of
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /**
     * Built and shown.
     */
    public static AlertDialog showDialog(Activity activity, int layoutRes, boolean cancelable) {
        AlertDialog dialog = createDialog(activity, layoutRes, cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Shown as a window wrapping its content, centred; dim keeps the screen behind it dimmed.
     */
    public static AlertDialog showWindowDialog(Activity activity, int layoutRes, boolean cancelable, boolean dim) {
        AlertDialog dialog = createDialog(activity, layoutRes, cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // WRAP_CONTENT in both directions sizes the window to the layout, and Gravity.CENTER
            // places it in the middle of the screen.
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            if (!dim) {
                // Without this call the window keeps the dimming flag that dialogs normally carry.
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        return dialog;
    }

    /**
     * Shown with its width a share of the screen width (widthRatio, e.g. 0.85).
     *
     * @param cancelable             back press closes it
     * @param canceledOnTouchOutside a tap outside closes it
     * @param bottom                 sits at the bottom of the screen instead of the centre
     * @param animationStyle         window animation style, 0 for none
     * @param fullHeight             takes the whole screen height instead of its content's
     */
    public static AlertDialog showScaledDialog(Context context, int layoutRes, boolean cancelable, boolean canceledOnTouchOutside,
                                               boolean bottom, int animationStyle, boolean fullHeight, float widthRatio) {
        AlertDialog dialog = createDialog(context, layoutRes, cancelable);
        // Cancelling on an outside touch is set separately from cancelable, so a back press and an
        // outside tap can be allowed independently.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is a fraction of the display width in pixels, truncated to an int; on a
            // 1080 pixel wide screen, a widthRatio of 0.85 gives 918.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthRatio);
            params.height = fullHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = bottom ? Gravity.BOTTOM : Gravity.CENTER;
            // The style is written only when it is non-zero, so 0 leaves the window's current
            // animation in place.
            if (animationStyle != 0) {
                params.windowAnimations = animationStyle;
            }
            window.setAttributes(params);
        }
        return dialog;
    }
}
