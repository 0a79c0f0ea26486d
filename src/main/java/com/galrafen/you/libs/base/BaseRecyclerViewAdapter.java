/*
 * Keeps the rows in one list owned by the adapter and pairs each change to that list with the
 * matching RecyclerView notify call. Subclasses supply the holders, the item count and the
 * binding, and share the click interface.
 */
package com.galrafen.you.libs.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple list adapter: the subclasses bind mList's items and report taps to mOnItemClickListener.
 */
public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    protected OnItemViewClick mOnItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public interface OnItemViewClick {
        void onItemClick(View view, int position);
    }

    public void setOnItemViewClick(OnItemViewClick listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The live list: changes made to it show after the next notify.
     */
    public List<T> getData() {
        return mList;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen; null
     * leaves the list empty.
     */
    public void setData(List<T> data) {
        mList.clear();
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> data) {
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        mList.add(item);
        notifyItemInserted(mList.size() - 1);
    }

    public void insertItem(T item, int position) {
        // position must be from 0 to the current size; outside that range the add throws
        // IndexOutOfBoundsException before any notify.
        mList.add(position, item);
        notifyItemInserted(position);
    }

    public void clearItems() {
        mList.clear();
        notifyDataSetChanged();
    }
}
