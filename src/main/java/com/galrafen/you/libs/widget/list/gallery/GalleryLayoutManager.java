/*
 * Lays items out in one horizontal row, left to right, and makes smoothScrollToPosition use
 * RecyclerviewSmoothScroller, so the target item glides to the centre of the list.
 */
package com.galrafen.you.libs.widget.list.gallery;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GalleryLayoutManager extends LinearLayoutManager {
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call, since a smooth scroller runs once.
        RecyclerView.SmoothScroller smoothScroller = new RecyclerviewSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public GalleryLayoutManager(Context context) {
        super(context, RecyclerView.HORIZONTAL, false);
    }
}
