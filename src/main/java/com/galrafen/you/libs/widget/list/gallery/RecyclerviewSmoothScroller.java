package com.galrafen.you.libs.widget.list.gallery;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * A smooth scroller that stops with the target view centred in the list and moves at a pace tied
 * to the screen width.
 */
class RecyclerviewSmoothScroller extends LinearSmoothScroller {


    public RecyclerviewSmoothScroller(Context context) {
        super(context);
    }
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Returns the gap between the box centre and the view centre, ignoring snapPreference: a
        // 0..1080 box and a 900..1500 view give 540 - 1200 = -660.
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {

        // Each pixel takes 400 / widthPixels ms, so scrolling one screen width takes about 400 ms
        // on any screen.
        return 400f / displayMetrics.widthPixels;
    }
}
