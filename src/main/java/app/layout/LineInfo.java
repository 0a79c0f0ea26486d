/*
 * Holds the measurements of one laid-out row: how many items it has, their summed width, the
 * tallest height, and the position of the item with that height. equals and hashCode compare all
 * four fields, and clone copies them into a new object.
 */
package app.layout;

public class LineInfo {

    /**
     * One shared row with no items and maxHeightIndex -1; clone it rather than writing to its
     * public fields.
     */
    public static final LineInfo EMPTY = new LineInfo();

    public int itemCount = 0;

    public int totalWidth = 0;

    public int maxHeight = 0;

    /**
     * Stays -1 until the first item is added.
     */
    public int maxHeightIndex = -1;

    @Override
    public LineInfo clone() {
        LineInfo clone = new LineInfo();
        clone.itemCount = itemCount;
        clone.totalWidth = totalWidth;
        clone.maxHeight = maxHeight;
        clone.maxHeightIndex = maxHeightIndex;
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LineInfo line = (LineInfo) o;

        if (itemCount != line.itemCount) return false;
        if (totalWidth != line.totalWidth) return false;
        if (maxHeight != line.maxHeight) return false;
        if (maxHeightIndex != line.maxHeightIndex) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the four fields in the same order equals checks them, multiplying by 31 at each
        // step.
        int result = itemCount;
        result = 31 * result + totalWidth;
        result = 31 * result + maxHeight;
        result = 31 * result + maxHeightIndex;
        return result;
    }

    @Override
    public String toString() {
        return "Line{" +
                "itemCount=" + itemCount +
                ", totalWidth=" + totalWidth +
                ", maxHeight=" + maxHeight +
                ", maxHeightIndex=" + maxHeightIndex +
                '}';
    }
}
