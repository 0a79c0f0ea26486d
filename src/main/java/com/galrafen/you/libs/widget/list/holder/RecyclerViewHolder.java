/*
 * Holds the adapter it was made for, so a subclass's convert can reach that adapter's data and
 * methods; convert gets the row holder, its item, the position and whether the list is scrolling.
 */
package com.galrafen.you.libs.widget.list.holder;

import com.galrafen.you.libs.widget.list.adapter.BaseQuickAdapter;

/**
 * Binds the rows of one view type of a BaseMultiHoldersAdapter; the adapter makes one per type and
 * holder key, passing itself to the constructor.
 */
public abstract class RecyclerViewHolder<T, K extends BaseViewHolder> {

    protected final BaseQuickAdapter<T, K> adapter;

    public RecyclerViewHolder(BaseQuickAdapter<T, K> adapter) {
        this.adapter = adapter;
    }

    public abstract void convert(K helper, T item, int position, boolean isScrolling);

    /**
     * Called when the list starts or stops moving; heavy work can wait for the idle state.
     */
    public void onScrollingChanged(boolean scrolling) {
    }
}
