/*
 * Keeps the indicator at a constant diameter, twice radius, and reports no size change, so only
 * its centre moves with the scroll. drawIndicator places the dot across the strip's axis at a
 * fixed distance from one edge, and reverse picks which edge. getItemOffsets reserves that
 * distance plus the diameter beside every tab.
 */
package indicator;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A dot under (or, for a vertical strip, beside) the selected tab, position pixels from the strip's
 * outer edge, inside the room the strip's dividers leave.
 */
public class CircleIndicatorDecoration extends IndicatorDecoration {

    private final int position;
    private final float radius;

    public CircleIndicatorDecoration(boolean reverse, int color, int position, int dividerSize) {
        super(true, reverse, color, dividerSize);
        this.position = position;
        // The radius is never below 2 pixels: dividerSize 16 gives 4, and dividerSize 4 gives 2.
        this.radius = Math.max(2f, dividerSize / 4f);
    }

    @Override
    protected float getIndicatorSize(boolean selected, float itemStart, float itemEnd) {
        return radius * 2;
    }

    @Override
    protected float getSizeDelta(float start, float end, float distance, float offset) {
        return 0;
    }

    @Override
    protected void drawIndicator(RecyclerView parent, boolean selected, boolean ver, Canvas c, float offset, float size) {
        if (ver) {
            float containerHeight = parent.getBottom() - parent.getTop();
            // reverse puts the dot's centre position plus radius from the start edge, otherwise
            // that far from the end edge; offset supplies the coordinate along the strip.
            float y = reverse ? position + radius : containerHeight - position - radius;
            c.drawCircle(offset, y, size / 2f, paint);
        } else {
            float containerWidth = parent.getRight() - parent.getLeft();
            float x = reverse ? position + radius : containerWidth - position - radius;
            c.drawCircle(x, offset, size / 2f, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
        // Every tab gets this much extra space, at the bottom for a horizontal strip and on the
        // right for a vertical one: position 6 with radius 4 gives 14 pixels.
        int room = (int) (position + radius * 2);
        if (horizontal) {
            outRect.set(0, 0, 0, room);
        } else {
            outRect.set(0, 0, room, 0);
        }
    }
}
