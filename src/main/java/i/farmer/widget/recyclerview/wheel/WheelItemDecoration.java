/*
 * Draws the selection marks around a centre slot that is recomputed on every frame from the
 * WheelLayoutManager's measured item size and the view's length, so the decoration keeps no state
 * beyond its paints. onDraw paints the band beneath the items, then onDrawOver paints the edge
 * tint, the two lines and the text on top of them. All values come through the Builder. Its
 * defaults leave every colour transparent, so a decoration built with nothing set draws only its
 * text, and only when text was given.
 */
package i.farmer.widget.recyclerview.wheel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Marks the selected slot of a RecyclerWheelView: a band behind the centre item with a line on
 * each side of it (the lines kept edgeOffset away from the view's ends), a colour laid over the
 * items outside the band, and an optional fixed text (a unit such as "cm") beside the centre item.
 */
public class WheelItemDecoration extends RecyclerView.ItemDecoration {

    private final int backgroundColor;
    private final int lineWidth;
    private final int lineColor;
    private final int edgeOffset;
    private final int edgeColor;
    private final String text;
    private final int textOffset;
    /**
     * Shared by the band, the edge tint and the lines; each use sets its own colour first, because
     * the previous use leaves a different colour behind.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every frame to measure the text, so drawing allocates no new Rect.
     */
    private final Rect textBounds = new Rect();

    private WheelItemDecoration(Builder builder) {
        backgroundColor = builder.backgroundColor;
        lineWidth = builder.lineWidth;
        lineColor = builder.lineColor;
        edgeOffset = builder.edgeOffset;
        edgeColor = builder.edgeColor;
        text = builder.text;
        textOffset = builder.textOffset;
        textPaint.setTextSize(builder.textSize);
        textPaint.setColor(builder.textColor);
    }

    /**
     * The centre slot as {start, end} along the wheel's axis, or null before items are measured.
     */
    private int[] centerSlot(RecyclerView parent) {
        // With any other layout manager there is no slot, so both draw passes do nothing.
        if (!(parent.getLayoutManager() instanceof WheelLayoutManager)) {
            return null;
        }
        WheelLayoutManager manager = (WheelLayoutManager) parent.getLayoutManager();
        int itemSize = manager.getMeasuredItemSize();
        // A size of 0 or less means no item has been measured yet, so no slot is returned.
        if (itemSize <= 0) {
            return null;
        }
        boolean horizontal = manager.getOrientation() == RecyclerView.HORIZONTAL;
        int length = horizontal ? parent.getWidth() : parent.getHeight();
        // Centres the slot: a 300-pixel-high wheel with 60-pixel items gives start 120 and end
        // 180. Integer division drops an odd pixel, so a 301-pixel wheel also gives 120.
        int start = (length - itemSize) / 2;
        return new int[]{start, start + itemSize};
    }

    private boolean isHorizontal(RecyclerView parent) {
        // Repeats the orientation test of centerSlot. Any other layout manager counts as vertical
        // here, but centerSlot has already stopped drawing in that case.
        return parent.getLayoutManager() instanceof WheelLayoutManager
                && ((WheelLayoutManager) parent.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int[] slot = centerSlot(parent);
        // A transparent background skips the draw entirely rather than painting an invisible
        // rectangle.
        if (slot == null || backgroundColor == Color.TRANSPARENT) {
            return;
        }
        paint.setColor(backgroundColor);
        // The band spans the slot along the wheel's axis and the whole view across it.
        if (isHorizontal(parent)) {
            c.drawRect(slot[0], 0, slot[1], parent.getHeight(), paint);
        } else {
            c.drawRect(0, slot[0], parent.getWidth(), slot[1], paint);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int[] slot = centerSlot(parent);
        if (slot == null) {
            return;
        }
        boolean horizontal = isHorizontal(parent);
        int width = parent.getWidth();
        int height = parent.getHeight();
        // The edge colour covers everything before the slot's start and after its end. It is drawn
        // over the items, so it tints the unselected ones and leaves the centre item as it is.
        if (edgeColor != Color.TRANSPARENT) {
            paint.setColor(edgeColor);
            if (horizontal) {
                c.drawRect(0, 0, slot[0], height, paint);
                c.drawRect(slot[1], 0, width, height, paint);
            } else {
                c.drawRect(0, 0, width, slot[0], paint);
                c.drawRect(0, slot[1], width, height, paint);
            }
        }
        // Both lines lie inside the slot: one starts at its start edge and the other ends at its
        // end edge. With slot 120..180 and lineWidth 1 they cover 120..121 and 179..180.
        // edgeOffset shortens both lines at each end across the axis.
        if (lineColor != Color.TRANSPARENT && lineWidth > 0) {
            paint.setColor(lineColor);
            if (horizontal) {
                c.drawRect(slot[0], edgeOffset, slot[0] + lineWidth, height - edgeOffset, paint);
                c.drawRect(slot[1] - lineWidth, edgeOffset, slot[1], height - edgeOffset, paint);
            } else {
                c.drawRect(edgeOffset, slot[0], width - edgeOffset, slot[0] + lineWidth, paint);
                c.drawRect(edgeOffset, slot[1] - lineWidth, width - edgeOffset, slot[1], paint);
            }
        }
        // Null or empty text skips both the measuring and the drawing.
        if (text != null && !text.isEmpty()) {
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            float x;
            float y;
            if (horizontal) {
                // Centred on the slot along the axis; the baseline sits half the text height below
                // the middle, and a positive textOffset moves it further down.
                x = (slot[0] + slot[1]) / 2f - textBounds.width() / 2f;
                y = height / 2f + textBounds.height() / 2f + textOffset;
            } else {
                // Beside the centre item, textOffset to the right of the middle.
                x = width / 2f + textOffset;
                // Putting the baseline half the text height below the slot's middle centres the
                // glyphs vertically on the slot.
                y = (slot[0] + slot[1]) / 2f + textBounds.height() / 2f;
            }
            c.drawText(text, x, y, textPaint);
        }
    }

    /**
     * Each setter returns the builder for chaining. build copies the current values into a new
     * decoration, so later changes to the builder do not reach decorations already built.
     */
    public static class Builder {
        private int backgroundColor = Color.TRANSPARENT;
        /**
         * lineWidth defaults to 1 but lineColor to transparent, so lines appear only after setLine
         * gives them a visible colour.
         */
        private int lineWidth = 1;
        private int lineColor = Color.TRANSPARENT;
        private int edgeOffset = 0;
        private int edgeColor = Color.TRANSPARENT;
        private String text;
        /**
         * textSize goes straight to Paint.setTextSize, so it is in pixels, not scaled units.
         */
        private int textSize = 16;
        private int textColor = 0xff1a1a1a;
        private int textOffset = 0;

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setLine(int lineWidth, int lineColor) {
            this.lineWidth = lineWidth;
            this.lineColor = lineColor;
            return this;
        }

        public Builder setEdge(int edgeOffset, int edgeColor) {
            this.edgeOffset = edgeOffset;
            this.edgeColor = edgeColor;
            return this;
        }

        public Builder setText(String text, int textSize, int textColor, int textOffset) {
            this.text = text;
            this.textSize = textSize;
            this.textColor = textColor;
            this.textOffset = textOffset;
            return this;
        }

        public WheelItemDecoration build() {
            return new WheelItemDecoration(this);
        }
    }
}
