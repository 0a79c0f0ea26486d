package app.ui.selection;

import java.util.HashSet;
import java.util.Set;

/**
 * Drag toggles items relative to the selection present when the drag began.
 */
public class SelectionHandler implements DragSelectTouchListener.ExtendedSelectionCallback {

    public interface SelectionListener {
        void onSelectionFinished(int position);

        void onItemToggled(int position,boolean isSelection);
    }

    public interface ItemSelector {
        void setSelected(int index, int position, boolean isChecked, boolean isScreen);
        Set<Integer> getSelectedPositions();
    }

    // 定义成员变量
    private final ItemSelector selector;
    private SelectionListener listener;
    /**
     * Snapshot taken at drag start; null outside a drag.
     */
    private HashSet<Integer> selectedPositions;

    public SelectionHandler(ItemSelector selector) {
        this.listener = null;
        this.selector = selector;
    }

    /**
     * 选择结束时触发的方法
     * @param i 选择的最后一项的索引
     */
    @Override
    public void onSelectionFinished(int i) {
        // Dropping the snapshot means selectRange must not be called again until the next
        // onSelectionStarted.
        this.selectedPositions = null;
        SelectionListener selectionListener = listener;
        if (selectionListener != null) {
            selectionListener.onSelectionFinished(i);
        }
    }

    /**
     * 开始选择时触发的方法
     * @param i 选择开始的索引
     */
    @Override
    public void onSelectionStarted(int i) {
        // Copied so later selector changes during the drag do not alter the baseline.
        this.selectedPositions = new HashSet<>();
        Set<Integer> selected = selector.getSelectedPositions();
        if (selected != null) {
            selectedPositions.addAll(selected);
        }
        boolean wasSelected = selectedPositions.contains(i);
        // The start item flips its state; isScreen is true only for this item, false for range
        // updates.
        selector.setSelected(i, i, !selectedPositions.contains(i), true);
        SelectionListener selectionListener = listener;
        if (selectionListener != null) {
            // Receives the state before the flip.
            selectionListener.onItemToggled(i,wasSelected);
        }
    }

    /**
     * 应用特定选择状态到指定范围的项
     * @param start 开始索引
     * @param end 结束索引
     * @param select 是否选择
     */
    private void applySelection(int start, int end, boolean select) {
        selector.setSelected(start, end, select, false);
    }

    /**
     * 根据规则选择指定范围的项
     * @param start 开始索引
     * @param end 结束索引
     * @param select 是否选择
     */
    @Override
    public void selectRange(int start, int end, boolean select) {
        // Inverts each item against the snapshot; select=false restores the original state.
        // Example: snapshot {3}, selectRange(2,4,true) selects 2 and 4 and clears 3;
        // selectRange(3,3,false) selects 3 again.
        while (start <= end) {
            applySelection(start, start, select != selectedPositions.contains(start));
            start++;
        }
    }
}
