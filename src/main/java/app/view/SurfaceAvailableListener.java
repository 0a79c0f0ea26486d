/*
 * Single-method listener that gets an Android Surface; being one method, it can be a lambda.
 */
package app.view;

import android.view.Surface;

public interface SurfaceAvailableListener {
    void onSurfaceAvailable(Surface surface);
}
