/* Stand-in for the IM kit's keyboard listener
 * (io.rong.imkit.utils.keyboard.KeyboardHeightObserver), which no registry here serves. */
package io.rong.imkit.utils.keyboard;

public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int orientation, boolean isOpen, int keyboardHeightPx);
}
