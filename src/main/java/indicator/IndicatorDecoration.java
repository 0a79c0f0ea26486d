/*
 * Keeps only the selected position and the scroll fraction between draws, both set through
 * updateOffset, and recomputes the indicator from the tab views on every frame. drawSelected reads
 * the edges of the current and the next tab and asks the subclass for their indicator lengths and
 * for the length change at this fraction. It then moves the centre by that fraction of the
 * centre-to-centre distance and passes the result to drawIndicator. drawOver decides whether this
 * runs in onDraw or in onDrawOver, so one pass draws and the other does nothing.
 */
package indicator;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the selection indicator of a tab strip (a RecyclerView with a LinearLayoutManager) and moves
 * it between the selected tab and the next one as the pager scrolls (updateOffset). Subclasses give
 * its shape (drawIndicator) and how its size and place follow the scroll.
 */
public abstract class IndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * The colour is set in the constructor and by setColor, and subclasses draw with this paint
     * directly.
     */
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Drawn over the tabs when true, under them otherwise. */
    private final boolean drawOver;
    /** The subclass's choice of side; kept for it. */
    protected final boolean reverse;
    /** The gap the tab strip keeps between tabs. */
    protected final int dividerSize;
    /**
     * Starts at the first tab with no scroll, so the first tab is marked before any call to
     * updateOffset.
     */
    private int position = 0;
    private float positionOffset = 0f;

    public IndicatorDecoration(boolean drawOver, boolean reverse, int color, int dividerSize) {
        this.drawOver = drawOver;
        this.reverse = reverse;
        this.dividerSize = dividerSize;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * The selected tab and how far (0..1) the pager has scrolled towards the next one.
     */
    public void updateOffset(int position, float positionOffset) {
        // Only stores the values; the indicator moves on the strip's next draw.
        this.position = position;
        this.positionOffset = positionOffset;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!drawOver) {
            drawSelected(c, parent);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (drawOver) {
            drawSelected(c, parent);
        }
    }

    private void drawSelected(Canvas c, RecyclerView parent) {
        // A strip with any other layout manager draws no indicator.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) parent.getLayoutManager();
        View current = manager.findViewByPosition(position);
        // If the selected tab is scrolled out of view there is no view to measure, so nothing is
        // drawn.
        if (current == null) {
            return;
        }
        // "ver" is true for a horizontal strip, whose indicator runs along the bottom edge.
        boolean ver = manager.getOrientation() == RecyclerView.HORIZONTAL;
        // The last tab has no next view; the next edges then copy the current ones, so the default
        // move comes to zero.
        View next = manager.findViewByPosition(position + 1);
        float currentStart = ver ? current.getLeft() : current.getTop();
        float currentEnd = ver ? current.getRight() : current.getBottom();
        float nextStart = next == null ? currentStart : (ver ? next.getLeft() : next.getTop());
        float nextEnd = next == null ? currentEnd : (ver ? next.getRight() : next.getBottom());

        float currentSize = getIndicatorSize(true, currentStart, currentEnd);
        float nextSize = getIndicatorSize(true, nextStart, nextEnd);
        // Tabs at 0..100 and 100..160 have centres 80 apart, so at positionOffset 0.5 the default
        // move is 40.
        float centerDistance = ((nextStart + nextEnd) - (currentStart + currentEnd)) / 2f;
        float move = getMoveDistance(currentEnd, currentStart, nextEnd, nextStart) * positionOffset;
        float size = currentSize + getSizeDelta(currentSize, nextSize, centerDistance, positionOffset);
        // Shifting both current edges by move and taking their middle gives the default centre: 50
        // plus 40 gives 90 in the example.
        float center = getIndicatorCenter(size, currentStart + move, currentEnd + move, nextStart, currentStart);
        drawIndicator(parent, true, ver, c, center, size);
    }

    /**
     * The length of the indicator under a tab that spans itemStart..itemEnd.
     */
    protected abstract float getIndicatorSize(boolean selected, float itemStart, float itemEnd);

    /**
     * How much the length changes at this point of the scroll, from the current tab's length
     * (start) to the next one's (end); distance is how far apart the two tabs' centres are.
     */
    protected abstract float getSizeDelta(float start, float end, float distance, float offset);

    /**
     * How far the indicator travels from the current tab to the next: by default from centre to
     * centre. currentEnd, currentStart, nextEnd and nextStart are the tabs' edges.
     */
    protected float getMoveDistance(float currentEnd, float currentStart, float nextEnd, float nextStart) {
        return ((nextStart + nextEnd) - (currentStart + currentEnd)) / 2f;
    }

    /**
     * Where the indicator's centre lies for an indicator of length size under a tab that spans
     * itemStart..itemEnd after the scroll's move: by default the tab's centre.
     */
    protected float getIndicatorCenter(float size, float itemStart, float itemEnd, float nextStart, float currentStart) {
        return (itemStart + itemEnd) / 2f;
    }

    protected abstract void drawIndicator(RecyclerView parent, boolean selected, boolean ver, Canvas c, float offset, float size);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves no space by default; a subclass that draws outside its tabs overrides this.
        outRect.set(0, 0, 0, 0);
    }
}
