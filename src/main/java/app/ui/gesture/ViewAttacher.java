/*
 * Attaches content for a url into a container, and later detaches it.
 */
package app.ui.gesture;

import android.content.Context;
import android.view.ViewGroup;

public interface ViewAttacher {
    void attach(Context context, ViewGroup container, String url);
    void detach(ViewGroup container);
}
