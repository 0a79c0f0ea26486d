/*
 * Supplies the ViewGroup that other components place their views into.
 */
package app.ui.gesture;

import android.view.ViewGroup;

public interface ContainerProvider {
    ViewGroup getContainer();
}
