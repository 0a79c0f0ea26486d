/*
 * Drives the bounce entirely from a touch listener on the RecyclerView. While the list cannot
 * scroll further, finger movement becomes translation of the whole view instead of scrolling, and
 * on lift a property animation returns it to rest. Both public entry points end in attach, which
 * fixes the axis once; move and bounceBack report each offset to the optional callback. The
 * listener keeps the last finger position and a dragging flag between events.
 */
package com.galrafen.you.libs.helper.overscroll;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * iOS-style bounce for a RecyclerView: dragging past the first or last item moves the list with
 * resistance, and on release it springs back.
 */
public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /**
     * Finger movement past the edge is divided by this.
     */
    private static final float DRAG_RESISTANCE = 3f;
    private static final long BOUNCE_BACK_MS = 300;

    /**
     * Any orientation value other than ORIENTATION_HORIZONTAL gives the vertical bounce.
     */
    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        attach(recyclerView, orientation == ORIENTATION_HORIZONTAL, null);
    }

    /**
     * The direction follows the list's LinearLayoutManager; other layout managers bounce vertically.
     */
    public static void setUpOverScroll(RecyclerView recyclerView, IOverScrollCallback callback) {
        // The layout manager must already be set, since a null one falls to the vertical case;
        // GridLayoutManager extends LinearLayoutManager, so a horizontal grid bounces
        // horizontally.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        attach(recyclerView, horizontal, callback);
    }

    @SuppressLint("ClickableViewAccessibility")
    private static void attach(RecyclerView recyclerView, boolean horizontal, IOverScrollCallback callback) {
        // Turns off the platform edge glow so it does not draw alongside the bounce;
        // setOnTouchListener also replaces any touch listener set earlier on this list.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float lastPosition;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates stay put when the view is translated; view-local
                // coordinates would shift with each move and feed back into the delta.
                float position = horizontal ? event.getRawX() : event.getRawY();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastPosition = position;
                        // Returning false lets RecyclerView handle the down as well, so ordinary
                        // scrolling and child clicks start normally.
                        return false;
                    case MotionEvent.ACTION_MOVE: {
                        float delta = position - lastPosition;
                        lastPosition = position;
                        float offset = translation(v, horizontal);
                        boolean atStart = horizontal ? !v.canScrollHorizontally(-1) : !v.canScrollVertically(-1);
                        boolean atEnd = horizontal ? !v.canScrollHorizontally(1) : !v.canScrollVertically(1);
                        // Pulled on past an edge, or moving back while still displaced.
                        if ((offset == 0 && ((delta > 0 && atStart) || (delta < 0 && atEnd))) || offset != 0) {
                            // Example at the top with no offset: a 30 px pull down gives delta 30
                            // and atStart, so next is 0 + 30 / 3 = 10.
                            float next = offset + delta / DRAG_RESISTANCE;
                            // Never cross back over the rest position in one move.
                            if (offset != 0 && Math.signum(next) != Math.signum(offset)) {
                                // Example: offset 10 and delta -45 give 10 - 15 = -5, whose sign
                                // differs, so the list stops at 0 and the rest of that move is not
                                // carried over.
                                next = 0;
                            }
                            dragging = next != 0;
                            move(v, horizontal, next, callback);
                            // While the list is displaced the event is consumed, so RecyclerView
                            // does not scroll as well; once it is back at 0 this returns false and
                            // normal scrolling resumes on the following events.
                            return dragging;
                        }
                        return false;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Consuming the up or cancel keeps it out of RecyclerView's own touch
                        // handling once the list was displaced.
                        if (dragging || translation(v, horizontal) != 0) {
                            dragging = false;
                            bounceBack(v, horizontal, callback);
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }

    private static float translation(View view, boolean horizontal) {
        return horizontal ? view.getTranslationX() : view.getTranslationY();
    }

    private static void move(View view, boolean horizontal, float offset, IOverScrollCallback callback) {
        if (horizontal) {
            view.setTranslationX(offset);
        } else {
            view.setTranslationY(offset);
        }
        if (callback != null) {
            callback.onOverScrollUpdate(view, offset);
        }
    }

    private static void bounceBack(View view, boolean horizontal, IOverScrollCallback callback) {
        // Animates both axes to 0, whichever one is in use, over 300 ms with deceleration; the
        // update listener reports the in-between translation on every frame.
        view.animate()
                .translationX(0)
                .translationY(0)
                .setDuration(BOUNCE_BACK_MS)
                .setInterpolator(new DecelerateInterpolator())
                .setUpdateListener(animation -> {
                    if (callback != null) {
                        callback.onOverScrollUpdate(view, translation(view, horizontal));
                    }
                })
                .start();
    }
}
