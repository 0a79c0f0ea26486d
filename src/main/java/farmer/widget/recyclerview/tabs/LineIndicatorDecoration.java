/*
 * Line-style variant of the rounded-rectangle indicator: its size spans from size1 to size2 plus
 * offset2 on each side, and its stretch grows linearly with the page offset.
 */
package farmer.widget.recyclerview.tabs;

class LineIndicatorDecoration extends RoundRectIndicatorDecoration {
    private int offset2 = 0;

    public LineIndicatorDecoration(final boolean top, final int offset, final int color, final int width, final int height, final int orientation) {
        super(top, color, width, height, orientation, 0, 0f);
        offset2 = offset;
    }

    @Override
    protected float getSizeDelta(final float start, final float end, final float size, final float offset) {
        return (end - start) * offset;
    }

    @Override
    protected float getIndicatorSize(final boolean selected, final float size1, final float size2) {
        // For example, size1 10, size2 50 and offset2 4 give 48.
        return (size2 - size1) + offset2 * 2;
    }
}
