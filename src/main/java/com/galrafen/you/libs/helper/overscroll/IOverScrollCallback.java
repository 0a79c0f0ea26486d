/*
 * Offsets are translation pixels; the helper reports positive values past the start edge and
 * negative values past the end.
 */
package com.galrafen.you.libs.helper.overscroll;

import android.view.View;

/**
 * Told the list's offset while it is pulled past an edge and while it springs back (0 at rest).
 */
public interface IOverScrollCallback {
    void onOverScrollUpdate(View view, float offset);
}
