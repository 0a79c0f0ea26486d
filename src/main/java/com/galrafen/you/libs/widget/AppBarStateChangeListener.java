/*
 * Turns AppBarLayout offset callbacks into a three-state model. Each offset is reported to
 * onScrollOffset with a direction flag, while onStateChanged fires only when the derived state
 * differs from the stored one. lastOffset and currentState persist between callbacks, so one
 * instance should listen to one app bar.
 */
package com.galrafen.you.libs.widget;

import com.google.android.material.appbar.AppBarLayout;

import app.utils.ViewUtils;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    private int lastOffset = 0;

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Direction compares with the previous offset: offsets are 0 when fully expanded and grow
        // negative while collapsing, so going from -40 to -20 gives down=true.
        onScrollOffset(offset, (offset - lastOffset) > 0);
        if (offset == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, offset);
            }
            currentState = State.EXPANDED;
        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange() - ViewUtils.dpToPx(appBarLayout.getContext(), 115.0F)) {
            // within 115dp of the full scroll range counts as collapsed
            if (currentState != State.COLLAPSED) {
                // Example: with a 600px scroll range and 115dp equal to 230px, any offset of -370
                // or lower reports COLLAPSED.
                onStateChanged(appBarLayout, State.COLLAPSED, offset);
            }
            currentState = State.COLLAPSED;
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, offset);
            }
            currentState = State.IDLE;
        }
        // Stored after the state check so the next callback's direction is measured against this
        // offset.
        lastOffset = offset;
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int y);

    public abstract void onScrollOffset(int y, boolean down);
}
