/* Stand-in for the IM kit's list adapter base (io.rong.imkit.widget.adapter.BaseAdapter), which no
 * registry here serves: a RecyclerView adapter over a data list with header rows, footer rows, an
 * empty view (shown instead of the data when it is empty) and item click callbacks whose position
 * is the data index (adapter position minus headers; negative when the row is gone). Subclasses
 * build and bind the data rows. */
package io.rong.imkit.widget.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;
    private static final int TYPE_EMPTY = -3000;

    protected List<T> mDataList = new ArrayList<>();
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private View emptyView;
    private int emptyLayoutId;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, ViewHolder holder, int position);

        boolean onItemLongClick(View view, ViewHolder holder, int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setDataCollection(List<T> data) {
        mDataList = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mDataList;
    }

    public T getItem(int position) {
        return position >= 0 && position < mDataList.size() ? mDataList.get(position) : null;
    }

    public void addHeaderView(View view) {
        if (view != null && !headers.contains(view)) {
            headers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeHeaderView() {
        if (!headers.isEmpty()) {
            headers.clear();
            notifyDataSetChanged();
        }
    }

    public int getHeadersCount() {
        return headers.size();
    }

    public void addFootView(View view) {
        if (view != null && !footers.contains(view)) {
            footers.add(view);
            notifyDataSetChanged();
        }
    }

    public int getFootersCount() {
        return footers.size();
    }

    public void setEmptyView(int layoutId) {
        this.emptyLayoutId = layoutId;
        this.emptyView = null;
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
        notifyDataSetChanged();
    }

    private boolean showEmpty() {
        return mDataList.isEmpty() && (emptyView != null || emptyLayoutId != 0);
    }

    private int bodyCount() {
        return showEmpty() ? 1 : mDataList.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + bodyCount() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        int p = position - headers.size();
        if (p < bodyCount()) {
            return showEmpty() ? TYPE_EMPTY : getDataItemViewType(p);
        }
        return TYPE_FOOTER - (p - bodyCount());
    }

    /** View type of data row; must be >= 0. */
    protected int getDataItemViewType(int dataPosition) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(parent.getContext()).inflate(emptyLayoutId, parent, false);
            }
            return fixed(parent, emptyView);
        }
        if (viewType <= TYPE_HEADER && viewType > TYPE_FOOTER) {
            return fixed(parent, headers.get(TYPE_HEADER - viewType));
        }
        if (viewType <= TYPE_FOOTER && viewType > TYPE_EMPTY) {
            return fixed(parent, footers.get(TYPE_FOOTER - viewType));
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    private static ViewHolder fixed(ViewGroup parent, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new ViewHolder(parent.getContext(), view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int p = position - headers.size();
        if (p < 0 || p >= mDataList.size() || showEmpty()) {
            return;
        }
        onBindItemViewHolder(holder, mDataList.get(p), p);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder, holder.getBindingAdapterPosition() - headers.size());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return itemClickListener != null
                        && itemClickListener.onItemLongClick(v, holder, holder.getBindingAdapterPosition() - headers.size());
            }
        });
    }

    /** Builds a data row; the default is a plain TextView. */
    protected ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(parent.getContext(), view);
    }

    /** Binds a data row; the default shows String.valueOf(item). */
    protected void onBindItemViewHolder(ViewHolder holder, T item, int dataPosition) {
        if (holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(String.valueOf(item));
        }
    }
}
