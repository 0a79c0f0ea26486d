/*
 * Base adapter for RecyclerTabView tabs. It inflates one layout for every tab, keeps the selected
 * index and hands each item, with its selection flag, to the subclass's bindItem. A selection
 * change rebinds all tabs, so both the old and the new selected tab redraw.
 */
package farmer.widget.recyclerview.tabs;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class TabAdapter<T> extends RecyclerView.Adapter<TabAdapter.TabViewHolder> {
    public interface TabContainer {

    }

    protected List<T> items;
    private int layoutResId;
    /**
     * Created once from the first parent's context and reused for later tabs.
     */
    protected LayoutInflater inflater;
    /**
     * Starts at 0, so the first tab counts as selected until setSelectedPosition is called.
     */
    protected int selectedPosition;
    protected TabContainer host;

    /**
     * layoutResId is the layout that every tab inflates.
     */
    protected TabAdapter(final int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected class TabViewHolder extends RecyclerView.ViewHolder {
        public TabViewHolder(View view) {
            super(view);

        }
    }

    @Override
    public TabAdapter<T>.TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (null == inflater) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        final var view = inflater.inflate(layoutResId, parent, false);
        return new TabViewHolder(view);
    }

    public void setSelectedPosition(final int position) {
        this.selectedPosition = position;
        // A full rebind is used because only the selected index is stored; the previous selection
        // is not kept.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    abstract protected void bindItem(final TabViewHolder holder, final T item, final boolean selected, final int position);

    @Override
    public void onBindViewHolder(final TabAdapter.TabViewHolder holder, final int position) {
        // The selected flag is true for exactly one index, and only while that index is within the
        // item list.
        bindItem(holder, items.get(position), (selectedPosition == position), position);
    }

    public void setHost(final TabContainer container) {
        this.host = container;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binds happen before items are assigned.
        return ((null == this.items) ? 0 : this.items.size());
    }
}
