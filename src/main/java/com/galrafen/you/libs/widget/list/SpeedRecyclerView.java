/*
 * A RecyclerView that caps fling speed in each direction before the normal fling runs, which
 * limits how far a single fling travels.
 */
package com.galrafen.you.libs.widget.list;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class SpeedRecyclerView extends RecyclerView {
    public SpeedRecyclerView(Context context) {
        super(context);
    }

    /**
     * Keeps the sign and caps the size at 8000. Example: 12000 becomes 8000, -9500 becomes -8000,
     * and 3000 or 0 is unchanged.
     */
    private int clampFling(int velocity) {
        if (velocity > 0) {
            return Math.min(velocity, 8000);
        } else {
            return Math.max(velocity, -8000);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        velocityX = clampFling(velocityX);
        velocityY = clampFling(velocityY);
        return super.fling(velocityX, velocityY);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpeedRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
