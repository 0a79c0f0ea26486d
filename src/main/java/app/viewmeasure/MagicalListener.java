/*
 * Callbacks a MagicalView host implements to follow scaling, drag gating, restore, dismiss and
 * mode switches.
 */
package app.viewmeasure;

import com.luck.picture.lib.magical.MagicalView;

public interface MagicalListener {
    void setScale(float scale);

    void setDragEnabled(boolean enabled);

    void onRestore();
    void onDismiss();

    void onSwitchMode(MagicalView magic, boolean isWrapContent);
}
