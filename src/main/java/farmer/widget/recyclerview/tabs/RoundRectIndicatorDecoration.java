/*
 * Indicator decoration that draws a pill-shaped bar at the far edge of the tab strip: along the
 * bottom when vertical drawing is chosen, and along the right edge otherwise. Item offsets reserve
 * that strip. The width and height settings double as the selected and unselected sizes, and
 * gravity moves the bar toward one side of the tab.
 */
package farmer.widget.recyclerview.tabs;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import indicator.IndicatorDecoration;

class RoundRectIndicatorDecoration extends IndicatorDecoration {
    /**
     * Default sizes in pixels, 42 by 12. They are kept unless the constructor gets a positive
     * value.
     */
    private int width = 84 / 2;
    private int height = 24 / 2;
    private int gravity = 0;
    /**
     * Extra shift applied only when gravity is -1 or 1.
     */
    private float offset = 0;

    public RoundRectIndicatorDecoration(final boolean top, final int color, final int width, final int height, final int orientation, final int gravity, final float offset) {
        super(true, top, color, orientation);

        if (width > 0) {
            this.width = width;
        }

        if (height > 0) {
            this.height = height;
        }

        this.gravity = gravity;
        this.offset = offset;
    }

    @Override
    protected void drawIndicator(final RecyclerView parent, final boolean selected, final boolean ver, final Canvas c, final float offset, final float size) {
        if (ver) {
            final float containerHeight = parent.getBottom() - parent.getTop();
            // The bar is height pixels thick at the bottom edge and size long, centred on offset.
            // A radius of half its thickness gives round ends.
            c.drawRoundRect(offset - size / 2, containerHeight - height, offset + size / 2, containerHeight, height / 2f, height / 2f, paint);
        } else {
            final float containerWidth = parent.getRight() - parent.getLeft();
            c.drawRoundRect(containerWidth - width, offset - size / 2, containerWidth, offset + size / 2, width / 2f, width / 2f, paint);
        }
    }

    @Override
    protected float getSizeDelta(final float start, final float end, final float size, final float offset) {
        // The stretch rises from 0 to its peak at half a swipe and falls back to 0. Offsets of
        // 0.25 and 0.75 both give a part of 0.25.
        final float part = (offset < 0.5f) ? (offset) : (1f - offset);
        return (size - start) * part;
    }

    @Override
    protected float getIndicatorSize(final boolean selected, final float size1, final float size2) {
        // The selected tab's bar is width long; all others use height.
        return selected ? width : height;
    }

    @Override
    protected float getMoveDistance(final float start, final float size1, final float size2, final float size) {
        // A gravity of -1 or 1 anchors movement and centre to one side of the tab. Any other value
        // keeps the base class behaviour.
        if (-1 == gravity) {
            return size2 - start;
        } else if (1 == gravity) {
            return size - size1;
        }
        return super.getMoveDistance(start, size1, size2, size);
    }

    @Override
    protected float getIndicatorCenter(final float offset, final float size, final float start, final float end, final float size1) {
        if (-1 == gravity) {
            return size + (offset / 2) + this.offset;
        } else if (1 == gravity) {
            return start - (offset / 2) - this.offset;
        }
        return super.getIndicatorCenter(offset, size, start, end, size1);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Each item gets room for the indicator strip below it in a horizontal layout, or to its
        // right in a vertical one, so the bar does not overlap the tab content.
        final boolean horizontal = (0 == ((LinearLayoutManager) parent.getLayoutManager()).getOrientation());
        if (horizontal) {
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, width, 0);
        }
    }
}
