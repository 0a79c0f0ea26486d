/*
 * Packs items of known size into rows in position order, starting a new row when the summed width
 * would pass maxLineWidth or, when maxItemsPerLine is positive, when the row already has that many
 * items. itemSizes holds sizes keyed by item position, and lines holds rows keyed 0, 1, 2 in
 * order. Each change drops the rows from the affected item onward, edits itemSizes, then calls
 * relayout, which packs only the items not in a kept row. Nothing runs until maxLineWidth is
 * positive, and between suspend and resume rows are left alone; resume rebuilds them all.
 */
package app.layout;

import android.graphics.Point;
import android.util.SparseArray;

public class LineLayout {

    SparseArray<LineInfo> lines;

    SparseArray<Point> itemSizes;

    /**
     * Zero or less means no item limit per row.
     */
    final int maxItemsPerLine;

    int maxLineWidth;

    boolean suspended = false;

    public LineLayout(int maxItemsPerLine, int maxLineWidth) {
        this.maxItemsPerLine = maxItemsPerLine;
        this.maxLineWidth = maxLineWidth;
        itemSizes = new SparseArray<>();
        lines = new SparseArray<>();
    }

    private void addToLine(LineInfo line, Point size, int itemIndex) {
        line.itemCount++;
        line.totalWidth += size.x;
        line.maxHeight = Math.max(size.y, line.maxHeight);

        // Checked after the max, so a tie moves maxHeightIndex to the later item.
        if (size.y == line.maxHeight) {
            line.maxHeightIndex = itemIndex;
        }
    }

    /**
     * Drops the row holding itemIndex and all later rows; if no row holds it, only the row keyed
     * lines.size() - 1 goes.
     */
    private void removeLinesFrom(int itemIndex) {
        if (suspended) return;
        int lineIndex = findLineIndex(itemIndex);
        LineInfo line = lines.get(lineIndex, null);
        if (line == null && lines.size() > 0) {
            lines.remove(lines.size() - 1);
        }
        while (line != null) {
            lines.remove(lineIndex);

            line = lines.get(++lineIndex, null);
        }
    }

    private void shiftItems(int from, int by) {
        // Shift items with offset of diff
        int top = itemSizes.size() == 0 ? -1 : itemSizes.keyAt(itemSizes.size() - 1);
        for (int i = top; i >= from; i--) {
            Point size = itemSizes.get(i);
            if (size != null) {
                itemSizes.put(i + by, size);
            } else {
                itemSizes.remove(i + by);
            }
        }
        // Clean items that were exposed
        for (int i = from; i < from + by; i++) {
            itemSizes.remove(i);
        }
    }

    /**
     * Packing stops at the first position with no size, so items past a gap get no row. With width
     * 100 and no item limit, widths 40, 50, 30 sum to 40, 90, then 120, so row 0 is stored with 2
     * items of width 90 and 30 starts row 1.
     */
    private void relayout() {
        if (!isValid() || suspended) return;
        int itemIndex = findResumeLine();
        Point itemSize = itemSizes.get(itemIndex, null);
        int lineIndex = lines.size();
        LineInfo line = getLineOf(itemIndex);
        int sumItemsWidth;
        int itemsPerLine;
        if (line == null) {
            line = new LineInfo();
            itemsPerLine = 0;
            sumItemsWidth = 0;
        } else {
            lineIndex = findLineIndex(itemIndex);
            itemsPerLine = 0;
            sumItemsWidth = line.totalWidth;
        }
        while (itemSize != null) {
            sumItemsWidth += itemSize.x;
            ++itemsPerLine;
            // The itemCount check keeps an item wider than maxLineWidth on its own row rather than
            // leaving an empty one.
            if (sumItemsWidth > maxLineWidth && line.itemCount > 0) {
                lines.put(lineIndex, line);

                itemsPerLine = 1;
                sumItemsWidth = itemSize.x;

                line = new LineInfo();
                addToLine(line, itemSize, itemIndex);

                ++lineIndex;
            } else {
                if (maxItemsPerLine <= 0) {
                    addToLine(line, itemSize, itemIndex);
                } else if (itemsPerLine <= maxItemsPerLine) {
                    addToLine(line, itemSize, itemIndex);
                } else {
                    lines.put(lineIndex, line);

                    itemsPerLine = 1;
                    sumItemsWidth = itemSize.x;

                    line = new LineInfo();
                    addToLine(line, itemSize, itemIndex);

                    ++lineIndex;
                }
            }
            itemSize = itemSizes.get(++itemIndex, null);
        }
        if (line.itemCount > 0) {
            lines.append(lineIndex, line);
        }
    }

    /**
     * Sums the item counts of the kept rows to find the first unplaced position; gives -1 once
     * that reaches the number of stored sizes, which makes relayout find no size and stop.
     */
    private int findResumeLine() {
        int recalculateFrom = 0;
        for (int i = 0; i < lines.size(); i++) {
            recalculateFrom += lines.get(i).itemCount;
        }
        if (recalculateFrom >= itemSizes.size()) {
            recalculateFrom = -1;
        }
        return recalculateFrom;
    }


    /**
     * The inserted positions get no size, so relayout stops there until setItemSize fills them.
     */
    public void onItemsInserted(int position, int itemCount) {
        if (!isValid()) return;
        removeLinesFrom(position);
        shiftItems(position, itemCount);
        relayout();
    }

    public void clear() {
        itemSizes.clear();
        lines.clear();
    }

    
    public LineInfo getLineOf(int item) {
        if (!isValid()) return null;
        int lineIndex = findLineIndex(item);
        return getLineAt(lineIndex);
    }

    public void setMaxLineWidth(int maxLineWidth) {
        this.maxLineWidth = maxLineWidth;
        lines.clear();
        relayout();
    }

    public void resume() {
        suspended = false;
        lines.clear();
        relayout();
    }

    public int getItemCountBefore(int lineIndex) {
        if (!isValid()) return -1;
        int count = 0;
        for (int i = 0; i < lineIndex; i++) {
            LineInfo line = lines.get(i);
            count += line.itemCount;
        }
        return count;
    }

    public LineInfo getLineAt(int lineIndex) {
        if (!isValid()) return null;
        return lines.get(lineIndex, null);
    }

    public boolean isNotFirstLine(int position) {
        if (!isValid()) return false;
        int lineIndex = findLineIndex(position);
        if (lineIndex == -1) return false;
        return lineIndex > 0;
    }

    /**
     * Removed sizes leave a gap that later positions keep, and relayout stops at it.
     */
    public void onItemsRemoved(int position, int itemCount) {
        if (!isValid()) return;
        removeLinesFrom(position);
        itemCount = clampCount(position, itemCount);
        for (int i = 0; i < itemCount; i++) {
            itemSizes.remove(position + i);
        }
        relayout();
    }

    /**
     * With rows of 2 and 1 items, position 2 gives running totals 2 then 3, so row 1; gives -1
     * past the laid-out items.
     */
    public int findLineIndex(int position) {
        if (!isValid()) return -1;
        int itemCount = 0;
        for (int i = 0; i < lines.size(); i++) {
            LineInfo line = lines.get(i);
            itemCount += line.itemCount;
            if (itemCount >= position + 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * forward means moving to a lower position. Items between the two spots slide by itemCount,
     * then the saved block is written in. Moving to a higher position, the block lands itemCount
     * before toPosition: one item from 1 to 4 slides 2→1, 3→2 and lands at 3.
     */
    public void onItemsMoved(int fromPosition, int toPosition, int itemCount) {
        if (!isValid()) return;
        removeLinesFrom(Math.min(fromPosition, toPosition));
        Point[] movedSizes = new Point[itemCount];
        for (int i = fromPosition; i < fromPosition + itemCount; i++) {
            movedSizes[i - fromPosition] = itemSizes.get(i);
        }
        boolean forward = (fromPosition - toPosition) > 0;
        int diff = Math.abs(fromPosition - toPosition);
        if (!forward) {
            diff -= itemCount;
        }
        for (int i = (forward ? fromPosition - 1 : fromPosition + itemCount), c = forward ? -1 : 1, d = 0; d < diff; i += c, d++) {
            itemSizes.put(i - c * itemCount, itemSizes.get(i));
        }
        if (!forward) {
            toPosition = fromPosition + diff;
        }
        int destination = toPosition;
        for (Point movedSize : movedSizes) {
            itemSizes.put(destination, movedSize);
            destination++;
        }
        relayout();
    }

    public void onItemsRemovedAndShifted(int removedPosition, int itemCount) {
        if (!isValid()) return;
        removeLinesFrom(removedPosition);
        itemCount = clampCount(removedPosition, itemCount);
        for (int i = 0; i < itemCount; i++) {
            itemSizes.remove(removedPosition + i);
        }
        // Walks up to the top key, so sizes past a gap also move. Removing 2 at 1 from 0–5 moves
        // 3→1, 4→2, 5→3.
        int top = itemSizes.size() == 0 ? -1 : itemSizes.keyAt(itemSizes.size() - 1);
        for (int i = removedPosition + itemCount; i <= top; i++) {
            Point size = itemSizes.get(i);
            itemSizes.remove(i);
            if (size != null) {
                itemSizes.put(i - itemCount, size);
            }
        }
        relayout();
    }

    /**
     * Rows are rebuilt only for a new size or one that differs by Point.equals.
     */
    public void setItemSize(int position, Point size) {
        if (!isValid()) return;
        if (itemSizes.get(position, null) != null) {
            if (!itemSizes.get(position).equals(size)) {
                removeLinesFrom(position);
                itemSizes.put(position, size);
                relayout();
            }
        } else {
            removeLinesFrom(position);
            itemSizes.put(position, size);
            relayout();
        }
    }

    /**
     * Uses the number of stored sizes as the item count: with 5 sizes, removing 4 at 3 removes 2.
     */
    private int clampCount(int position, int itemCount) {
        if (position + itemCount > itemSizes.size()) {
            itemCount = itemSizes.size() - position;
        }
        return itemCount;
    }

    public int getMaxLineWidth() {
        return maxLineWidth;
    }

    public void suspend() {
        suspended = true;
    }

    public boolean isValid() {
        return maxLineWidth > 0;
    }
}
