/*
 * Hands the binding of each list item to a holder object chosen by view type and by a key taken
 * from the item, creating each holder reflectively on first use and caching it. addItemType
 * registers a type's layout and holder class and must run before items of that type are bound.
 * convertData looks up or builds the holder and delegates to it. Removing an item drops its cached
 * holder, and scroll-state changes are passed to every cached holder.
 */
package com.galrafen.you.libs.widget.list.adapter;

import android.util.SparseArray;

import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;
import com.galrafen.you.libs.widget.list.holder.RecyclerViewHolder;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMultiHoldersAdapter<T, K extends BaseViewHolder> extends BaseMultiQuickAdapter<T, K> {

    /**
     * Holders are cached per view type, then per item key, so items that share a key share one
     * holder instance.
     */
    private Map<Integer, Map<String, RecyclerViewHolder>> holderCache = new HashMap<>();
    private SparseArray<Class<? extends RecyclerViewHolder>> holderClasses = new SparseArray<>();

    public BaseMultiHoldersAdapter() {}

    /**
     * Registers a view type with its layout and the holder class that binds its items.
     */
    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> holderClass) {
        addItemType(type, layoutResId);
        holderClasses.put(type, holderClass);
        holderCache.put(type, new HashMap<>());
    }

    /**
     * The returned key decides holder reuse: equal keys within one view type get the same cached
     * holder.
     */
    protected abstract String getHolderKey(T obj);

    @Override
    public void setData(List<T> data) {
        super.setData(data);
    }

    @Override
    protected void convertData(K helper, T item, int position, boolean isScrolling) {
        if (holderCache == null) {
            return;
        }
        if (holderClasses == null) {
            return;
        }
        String key = getHolderKey(item);
        int type = helper.getItemViewType();
        // holderCache has an entry only for types registered through the three-argument
        // addItemType.
        RecyclerViewHolder holder = holderCache.get(type).get(key);
        if (holder == null) {
            try {
                // The holder is created reflectively with this adapter as its only constructor argument.
                Constructor<?> constructor = holderClasses.get(type).getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                holder = (RecyclerViewHolder) constructor.newInstance(this);
                holderCache.get(type).put(key, holder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (holder != null) {
            holder.convert(helper, item, position, isScrolling);
        }
    }

    @Override
    protected void onRemove(T item) {
        super.onRemove(item);
        if (holderCache == null) {
            return;
        }
        // Drops the cached holder under this item's key so a later item with the same key gets a
        // new holder.
        holderCache.get(getDataItemViewType(mData.indexOf(item))).remove(getHolderKey(item));
    }

    @Override
    protected void setScrolling(boolean scrolling) {
        // isChanged is false only when the list was scrolling and still is; for example, false to
        // false still notifies every holder.
        boolean isChanged = !(isScrolling && scrolling);
        super.setScrolling(scrolling);
        if (isChanged) {
            if (holderCache != null && holderCache.size() > 0) {
                for (Map<String, RecyclerViewHolder> holderMap : holderCache.values()) {
                    if (holderMap != null && holderMap.size() > 0) {
                        for (RecyclerViewHolder holder : holderMap.values()) {
                            holder.onScrollingChanged(scrolling);
                        }
                    }
                }
            }
        }
    }
}
