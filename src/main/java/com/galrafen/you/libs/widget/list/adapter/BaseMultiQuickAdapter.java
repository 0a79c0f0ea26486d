/*
 * Maps view types to layout resources so one adapter can inflate several row layouts. addItemType
 * fills the map, onCreateDataViewHolder inflates the layout registered for a type, and convertData
 * passes each bind to convertItem along with the item's view type.
 */
package com.galrafen.you.libs.widget.list.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

public abstract class BaseMultiQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private SparseArray<Integer> viewTypes = new SparseArray<>();

    protected BaseMultiQuickAdapter() {
        // The layout is not fixed here, because onCreateDataViewHolder picks one per view type.
        super((RecyclerView) null, 0);
    }

    protected void addItemType(int type, int layoutResId) {
        viewTypes.put(type, layoutResId);
    }

    private int getLayoutResId(int viewType) {
        // An unregistered type gives null, which throws NullPointerException when unboxed to int.
        return viewTypes.get(viewType);
    }

    @Override
    protected K onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutResId(viewType));
    }

    @Override
    protected void convertData(K helper, T item, int position, boolean isScrolling) {
        // The view type is looked up from the data position, so subclasses can branch on it.
        convertItem(helper, item, getDataItemViewType(position), position, isScrolling);
    }

    protected abstract void convertItem(K holder, T item, int itemViewType, int index, boolean isScrolling);
}
