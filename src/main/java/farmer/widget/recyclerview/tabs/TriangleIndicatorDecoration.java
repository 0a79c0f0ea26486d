/*
 * Indicator decoration that draws a triangle pointing into the strip from its far edge, under the
 * tab on the bottom edge or beside it on the right edge. When circle mode is on, unselected tabs
 * get a dot instead. The triangle's size stays fixed during swipes because the size delta is
 * always 0. Item offsets reserve a strip of the same thickness as the shape.
 */
package farmer.widget.recyclerview.tabs;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import indicator.IndicatorDecoration;

class TriangleIndicatorDecoration extends IndicatorDecoration {
    /**
     * Default sizes in pixels, 42 by 12, replaced only by positive constructor values.
     */
    private int width = 84 / 2;
    private int height = 24 / 2;
    /**
     * One Path is reused for every draw and reset before each triangle.
     */
    private Path path = null;
    private boolean circle = false;

    public TriangleIndicatorDecoration(final boolean geom, final int color, final int width, final int height, final int orientation) {
        super(true, false, color, orientation);
        if (width > 0) {
            this.width = width;
        }

        if (height > 0) {
            this.height = height;
        }
        this.circle = geom;
        path = new Path();
    }

    @Override
    protected float getSizeDelta(final float start, final float end, final float size, final float offset) {
        // A zero delta keeps the triangle at a fixed size while it moves between tabs.
        return 0;
    }

    @Override
    protected float getIndicatorSize(final boolean selected, final float size1, final float size2) {
        return selected ? width : height;
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final boolean horizontal = (0 == ((LinearLayoutManager) parent.getLayoutManager()).getOrientation());
        if (horizontal) {
            // Sets outRect outright, so only the indicator strip is reserved on each item.
            outRect.set(0, 0, 0, height);
        } else {
            outRect.set(0, 0, width, 0);
        }
    }

    @Override
    protected void drawIndicator(final RecyclerView parent, final boolean selected, final boolean ver, final Canvas c, final float offset, final float size) {
        // Unselected tabs are drawn as dots when circle mode is on.
        if (!selected && circle) {
            if (ver) {
                final float containerHeight = parent.getBottom() - parent.getTop();
                // The dot's diameter is the strip's thickness, so it sits flush against the edge.
                c.drawCircle(offset, containerHeight - (height / 2f), height / 2f, paint);
            } else {
                final float containerWidth = parent.getRight() - parent.getLeft();
                c.drawCircle(containerWidth - (width / 2f), offset, width / 2f, paint);
            }
        } else {
            path.reset();
            if (ver) {
                final float containerHeight = parent.getBottom() - parent.getTop();
                // The base lies on the bottom edge and the apex points up. For example, an offset
                // of 100, a size of 42, a height of 12 and a container height of 80 give a base
                // from x 79 to 121 at y 80, with the apex at (100, 68).
                path.moveTo(offset - size / 2, containerHeight);
                path.lineTo(offset + size / 2, containerHeight);
                path.lineTo(offset, containerHeight - height);
            } else {
                final float containerWidth = parent.getRight() - parent.getLeft();
                // The same triangle turned sideways: the base sits on the right edge and the apex
                // points left by width pixels.
                path.moveTo(containerWidth, offset - size / 2);
                path.lineTo(containerWidth, offset + size / 2);
                path.lineTo(containerWidth - width, offset);
            }
            path.close();
            c.drawPath(path, paint);
        }
    }
}
