/*
 * Shared constants for the card stack: how many cards are laid out at once, and the scale step
 * between levels.
 */
package com.galrafen.you.libs.widget.list.swipe;

public interface CardConfig {
    int MAX_SHOW_COUNT = 2;
    float SCALE_GAP = 0.1f;
}
