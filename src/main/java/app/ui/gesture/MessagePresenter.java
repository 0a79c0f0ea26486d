/*
 * Shows a text message in a context for a given duration value.
 */
package app.ui.gesture;

import android.content.Context;

public interface MessagePresenter {
    void showMessage(Context context, String message, int duration);
}
