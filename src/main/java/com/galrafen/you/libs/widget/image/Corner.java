/*
 * Indices into the per-corner radii array, running clockwise from top-left; with source retention
 * only tools check them.
 */
package com.galrafen.you.libs.widget.image;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        Corner.TOP_LEFT,
        Corner.TOP_RIGHT,
        Corner.BOTTOM_RIGHT,
        Corner.BOTTOM_LEFT,
})
@Retention(RetentionPolicy.SOURCE)
@interface Corner {
    int TOP_LEFT = 0;
    int TOP_RIGHT = 1;
    int BOTTOM_RIGHT = 2;
    int BOTTOM_LEFT = 3;
}
