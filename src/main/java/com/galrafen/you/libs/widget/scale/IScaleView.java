/*
 * Contract a stretchable container gives the stretch logic: whether it can still scroll up, and
 * how to go back to its start.
 */
package com.galrafen.you.libs.widget.scale;

public interface IScaleView {
    boolean canScrollUp();

    void reset();
}
