/*
 * Keeps one shared loading dialog for the whole app and shows it on a given activity or on the top
 * of the activity stack, rebuilding it when the target activity changes. Exceptions from showing
 * or dismissing are swallowed.
 */
package com.galrafen.you.libs.widget;

import android.app.Activity;
import android.content.Context;

import com.galrafen.you.libs.base.BaseActivity;

import app.utils.ActivityStack;
import app.utils.ViewUtils;

import dialog.LoadingDialog;

public class ProgressUtil {
    private static LoadingDialog dialog;

    /**
     * The reference is cleared only after a showing dialog is dismissed without error; a dialog
     * that is not showing is kept for reuse.
     */
    public static void dismiss() {
        if (dialog == null) {
            return;
        }

        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
                dialog = null;
            } catch (Exception ex) {
            }
        }
    }

    private static void showDialog(Activity activity, boolean cancelable) {
        if (ViewUtils.isActivityAlive(activity) == false) {
            return;
        }

        try {

            if (dialog == null) {
                dialog = createDialog(activity);
            } else {
                // Compared by identity, so a dialog made for another activity is dismissed and
                // replaced rather than shown on that activity's window.
                if (dialog.getContext() != activity) {
                    dismiss();
                    dialog = createDialog(activity);
                }
            }

            dialog.setCancelable(cancelable);

            // Both destroyed checks run after the dialog is built, so a dying activity can still
            // leave a new, unshown dialog in the field.
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                if (baseActivity.isDestroyedCompatible()) return;
            }
            if (activity.isDestroyed()) {
                return;
            }
            dialog.show();
        } catch (Exception ex) {
        }
    }

    private static void showOnTopActivity(boolean cancelable) {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        showDialog(activity, cancelable);
    }

    private static LoadingDialog createDialog(Context context) {
        return new LoadingDialog(context);
    }

    public static void showLoading() {
        showOnTopActivity(true);
    }

    public static void showUncancelable(Activity activity) {
        showDialog(activity, false);
    }

    public static void showCancelable(Activity activity) {
        showDialog(activity, true);
    }
}
