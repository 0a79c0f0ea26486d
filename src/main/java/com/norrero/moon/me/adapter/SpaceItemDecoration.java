/*
 * Sets item offsets for a two-column grid that follows a leading item at adapter position 0.
 * Position 0 gets no offsets. The remaining items are renumbered from 0: even numbers take a
 * qb_px_16 left and qb_px_6 right inset, odd numbers the reverse. The first two renumbered items
 * also get a top inset, and all of them get a bottom inset.
 */
package com.norrero.moon.me.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.R;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The dimensions are read from resources on every call rather than cached.
        int topSpace = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_16);
        int centerSidSpace = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_6);
        int bottomSpace = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_12);
        int sidSpace = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.qb_px_15);
        int position = parent.getChildAdapterPosition(view);

        //第一个空
        if (position==0){
            return;
        }
        //顶部加一个空
        position = position -1;

        if (position % 2 == 0) {
            outRect.left = topSpace;
            outRect.right = centerSidSpace;
        } else {
            outRect.left = centerSidSpace;
            outRect.right = topSpace;
        }
        if (position < 2){
            outRect.top = sidSpace;
        }

        outRect.bottom = bottomSpace;

    }
}
