/*
 * Listener for four Android Surface events, with width and height on size changes; only the
 * destroyed callback returns a value.
 */
package app.view;

import android.view.Surface;

public interface SurfaceListener {
    void onSurfaceSizeChanged(Surface surface, int width, int height);
    void onSurfaceUpdated(Surface surface);
    boolean onSurfaceDestroyed(Surface surface);
    void onSurfaceAvailable(Surface surface);
}
