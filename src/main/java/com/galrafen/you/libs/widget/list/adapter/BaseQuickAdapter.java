/*
 * Adapts a list of items to a RecyclerView. Adapter positions run as header row, data rows, footer
 * row, then one load-more row. When the list is empty and an empty view is enabled, they run as
 * header, empty row, footer instead. All headers share one LinearLayout row and all footers
 * another, so each takes at most one position. The count methods for header, data, footer, loading
 * and empty rows feed getItemCount, getItemViewType and every notify position. Load-more state is
 * split between mLoading, mNextLoadEnable, mLoadMoreEnable and the LoadMoreView status.
 * getItemViewType starts a request through the listener, and the caller ends it with
 * loadMoreComplete, loadMoreEnd or loadMoreFail.
 */
package com.galrafen.you.libs.widget.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galrafen.you.libs.widget.list.empty.EmptyView;
import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;
import com.galrafen.you.libs.widget.list.loadmore.LoadMoreView;
import com.galrafen.you.libs.widget.list.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> implements IRecyclerView {

    /**
     * data源
     */
    protected List<T> mData;
    /**
     * Layout inflated for each data row by onCreateDataViewHolder; it stays 0 unless a positive id
     * reaches the constructor.
     */
    protected int mLayoutResId;
    /**
     * layoutInflate
     */
    protected LayoutInflater mLayoutInflater;
    /**
     * RecyclerView
     */
    protected RecyclerView mRecyclerView;
    /**
     * context
     */
    protected Context mContext;

    /**
     * Kept in sync by the scroll listener added in the constructor: true in any non-idle scroll
     * state. It is passed to convertData so subclasses can tell whether the list is moving.
     */
    protected boolean isScrolling = false;

    /**
     * While null, getLoadingItemCount returns 0, so no load-more row is shown and autoLoadMore
     * never calls it.
     */
    private RequestLoadMoreListener mRequestLoadMoreListener;
    /**
     * 是否需要在滑到底部的时候加载更多
     */
    private boolean mNextLoadEnable = false;
    /**
     * Gate for the load-more row: setData turns it off for a null or empty list, and
     * setOnLoadMoreListener turns it on.
     */
    private boolean mLoadMoreEnable = false;
    /**
     * True from the onLoadMore call until loadMoreComplete, loadMoreEnd, loadMoreFail, clearData
     * or setData, so reaching the end again does not call the listener twice.
     */
    private boolean mLoading = false;
    /**
     * Status values set by this adapter: 1 before autoLoadMore may request, 2 once it has
     * requested, 3 after loadMoreFail, 4 after loadMoreEnd(false).
     */
    private LoadMoreView mLoadMoreView = new SimpleLoadMoreView();

    /**
     * The empty row appears only when this is true, mEmptyView has a non-zero layout and there is
     * no data; setData(list) sets it to true.
     */
    private boolean mIsUseEmpty = false;
    /**
     * When false and the list shows the empty row, the header row is left out of the count and
     * positions.
     */
    private boolean mHeadAndEmptyEnable = true;
    private boolean mFootAndEmptyEnable = true;

    private EmptyView mEmptyView;

    /**
     * header
     */
    private LinearLayout mHeaderLayout;
    /**
     * footer
     */
    private LinearLayout mFooterLayout;

    private SpanSizeLookup mSpanSizeLookup;

    /**
     * How close to the end a position must be to trigger load more. With 20 positions and a value
     * of 3, the check is position < 17, so binding positions 17 to 19 fires it.
     */
    private int mAutoLoadMoreSize = 1;

    public BaseQuickAdapter(RecyclerView recyclerView, int layoutResId) {
        this(recyclerView, layoutResId, null);
    }

    public BaseQuickAdapter(RecyclerView recyclerView, List<T> data) {
        this(recyclerView, 0, data);
    }

    /**
     * The given list is kept by reference, so later changes the caller makes to it change what the
     * adapter shows. A layoutResId of 0 or less leaves mLayoutResId at 0.
     */
    public BaseQuickAdapter(RecyclerView recyclerView, int layoutResId, List<T> data) {
        this.mRecyclerView = recyclerView;
        mContext = this.mRecyclerView.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mData = data;
        if (layoutResId > 0) {
            this.mLayoutResId = layoutResId;
        }

        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                setScrolling(newState != RecyclerView.SCROLL_STATE_IDLE);
            }
        });
    }

    /**
     * add one new data
     *
     * @param position 下标，从0开始
     * @param data     新数据
     */
    public void addData(int position, T data) {
        // Null items are ignored. An index outside 0..size, such as -1 or size+1, falls back to
        // appending. Unlike the single append, this path always redraws the whole list.
        if (data == null) {
            return;
        }

        if (mData == null) {
            mData = new ArrayList<>();
        }

        if (position < 0 || position > mData.size()) {
            addData(data);
            return;
        }

        mData.add(position, data);
        notifyDataSetChanged();
    }

    /**
     * add one new data
     */
    public void addData(T data) {
        if (data == null) {
            return;
        }

        if (mData == null) {
            mData = new ArrayList<>();
        }

        mData.add(data);
        // The new item is the last data row, so its adapter position is headers plus the new size
        // minus one. For example, with 1 header and 4 items after adding, that is 4, and
        // myNotifyItemInserted only uses this index when isNotifyAll is overridden
        // to return false.
        myNotifyItemInserted(getHeaderItemCount() + getDataItemCount() - 1);
    }

    /**
     * When no list exists yet, the given list itself becomes the backing list. The first inserted
     * position is computed after adding: with 1 header, 3 old and 2 new items that is 1+5-2 = 4,
     * with a count of 2.
     */
    public void addData(List<T> newData) {
        if (newData == null || newData.size() <= 0) {
            return;
        }

        if (mData == null) {
            mData = newData;
        } else {
            mData.addAll(newData);
        }

        myNotifyItemRangeInserted(getHeaderItemCount() + getDataItemCount() - newData.size(), newData.size());
    }

    /**
     * Same as addData(List) but without checking the argument first; an empty list still goes
     * through myNotifyItemRangeInserted.
     */
    public void addDataNoNull(List<T> newData) {
        if (mData == null) {
            mData = newData;
        } else {
            mData.addAll(newData);
        }

        myNotifyItemRangeInserted(getHeaderItemCount() + getDataItemCount() - newData.size(), newData.size());
    }

    public void addFooterView(View footer) {
        addFooterView(footer, -1);
    }

    public void addFooterView(View footer, int index) {
        addFooterView(footer, index, LinearLayout.VERTICAL);
    }

    /**
     * The footer LinearLayout is built on first use, and its orientation and size are fixed then,
     * so later orientation arguments have no effect. An index at or beyond the child count
     * appends. Only the first child inserts a new adapter row; later children grow the existing
     * row.
     */
    public void addFooterView(View footer, int index, int orientation) {
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mFooterLayout.setOrientation(LinearLayout.VERTICAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        int position = index;
        if (index >= mFooterLayout.getChildCount()) {
            position = -1;
        }
        mFooterLayout.addView(footer, position);
        if (mFooterLayout.getChildCount() == 1) {
            // getFooterViewPosition returns -1 when the empty row is showing with footers hidden
            // beside it, and then no insert is reported.
            int position2 = getFooterViewPosition();
            if (position2 != -1) {
                notifyItemInserted(position2);
            }
        }
    }

    public void addHeaderView(View header) {
        addHeaderView(header, -1);
    }

    public void addHeaderView(View header, int index) {
        addHeaderView(header, index, LinearLayout.VERTICAL);
    }

    /**
     * Mirrors addFooterView: one LinearLayout row built on first use. Only its first child reports
     * an inserted row, at position 0, unless the empty row is showing with headers hidden.
     */
    public void addHeaderView(View header, int index, int orientation) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        int position = index;
        if (index >= mHeaderLayout.getChildCount()) {
            position = -1;
        }
        mHeaderLayout.addView(header, position);
        if (mHeaderLayout.getChildCount() == 1) {
            int position2 = getHeaderViewPosition();
            if (position2 != -1) {
                notifyItemInserted(position2);
            }
        }
    }

    /**
     * Runs from getItemViewType while rows are laid out. It fires only when a load-more row
     * exists, data is present, the position is within mAutoLoadMoreSize of the end and the status
     * is 1. The status moves to 2 before the listener call, so later positions near the end return
     * early.
     */
    protected void autoLoadMore(int position) {
        if (getLoadingItemCount() == 0) {
            return;
        }

        if (getDataItemCount() == 0) {
            return;
        }

        if (position < getItemCount() - mAutoLoadMoreSize) {
            return;
        }

        if (mLoadMoreView.getLoadMoreStatus() != 1) {
            return;
        }

        // 加载更多
        mLoadMoreView.setLoadMoreStatus(2);

        if (!mLoading) {
            mLoading = true;
            // 回调给子类处理
            mRequestLoadMoreListener.onLoadMore();
        }
    }

    /**
     * Both branches redraw everything. Load-more state is reset only when items were actually
     * removed and a listener is set.
     */
    public void clearData() {
        if (mData != null && mData.size() > 0) {
            mData.clear();
            if (mRequestLoadMoreListener != null) {
                mNextLoadEnable = true;
                mLoading = false;
                mLoadMoreView.setLoadMoreStatus(1);
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * 去掉抖动的效果
     */
    protected void closeChangeAnimations() {
        // Without change animations, a row rebound by notifyItemChanged is redrawn in place
        // instead of cross-faded.
        if (mRecyclerView != null && mRecyclerView.getItemAnimator() != null && mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(getItemView(layoutResId, parent));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K)new BaseViewHolder(view);
    }

    /**
     * Returns 1 only when an EmptyView with a non-zero layout is set, useEmpty(true) is in effect
     * and there is no data.
     */
    public int getEmptyItemCount() {
        if (mEmptyView == null) {
            return 0;
        }
        if (mEmptyView.getLayoutRes() == 0) {
            return 0;
        }
        if (!mIsUseEmpty) {
            return 0;
        }
        if (getDataItemCount() > 0) {
            return 0;
        }

        return 1;
    }

    public T getItem(int position) {
        if (mData == null) {
            return null;
        }

        if (position < 0 || position >= mData.size()) {
            return null;
        }

        return mData.get(position);
    }

    /**
     * With no data, the count is the empty row plus header and footer rows where they are allowed
     * beside it. For example, an empty view, a header and a footer with only mHeadAndEmptyEnable
     * gives 2. Otherwise it is header + data + footer + load-more, each 0 or 1 apart from data.
     */
    @Override
    public int getItemCount() {
        int count;
        if (getDataItemCount() <= 0) {
            count = getEmptyItemCount() == 1 ? 1 : 0;
            if (mHeadAndEmptyEnable && getHeaderItemCount() != 0) {
                count++;
            }
            if (mFootAndEmptyEnable && getFooterItemCount() != 0) {
                count++;
            }
        } else {
            count = getHeaderItemCount() + getDataItemCount() + getFooterItemCount() + getLoadingItemCount();
        }
        return count;
    }

    // 4097 header, 4098 loadMore, 4099 footer, 4100 empty
    @Override
    public int getItemViewType(int position) {
        // In empty mode positions map directly. With a header: 0 is header, 1 is empty, 2 is
        // footer. Without one: 0 is empty, 1 is footer.
        if (getEmptyItemCount() == 1) {
            boolean header = mHeadAndEmptyEnable && getHeaderItemCount() != 0;
            switch (position) {
                case 0:
                    if (header) {
                        return 4097;
                    } else {
                        return 4100;
                    }
                case 1:
                    if (header) {
                        return 4100;
                    } else {
                        return 4099;
                    }
                case 2:
                    return 4099;
                default:
                    return 4100;
            }
        }

        // The type lookup doubles as the load-more trigger, because RecyclerView asks for the type
        // of each position it lays out.
        autoLoadMore(position);

        int numHeaders = getHeaderItemCount();

        // header
        if (position < numHeaders) {
            return 4097;
        } else {
            // data and Footer
            position = position - numHeaders;
            // Worked example: 1 header, 10 items, 1 footer, load more on. Position 0 is header,
            // 1..10 map to data 0..9, 11 is footer and 12 is the load-more row.
            int adjLen = getDataItemCount();
            if (position < adjLen) {
                // data
                return getDataItemViewType(position);
            } else {
                // footer
                position = position - adjLen;
                if (position < getFooterItemCount()) {
                    return 4099;
                } else {
                    // loadMore
                    return 4098;
                }
            }
        }
    }

    /**
     * 是否是显示到底部
     */
    protected boolean showLoadMoreEnd() {
        return true;
    }

    /**
     * 返回最底部的data的positon
     */
    public int getBottomDataPosition() {
        // With 1 header and 5 items this gives 5; with no data it is the header count minus one.
        return getHeaderItemCount() + getDataItemCount() -1;
    }

    /**
     * 根据数据的位置取 ViewHolder 的位置
     */
    public int getViewHolderPosition(int position) {
        return getHeaderItemCount() + position;
    }

    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    /**
     * Puts the status back to 1 so the next scroll near the end can request again.
     */
    public void loadMoreComplete() {
        if (getLoadingItemCount() == 0) {
            return;
        }
        mLoading = false;

        mLoadMoreView.setLoadMoreStatus(1);

        notifyLoadMoreChanged();
    }

    /**
     * 显示LoadMoreView的文字
     */
    public void loadMoreEnd() {
        loadMoreEnd(false);
    }

    /**
     * Clearing mNextLoadEnable stops further requests. With gone, the end-gone flag makes
     * getLoadingItemCount return 0, so the row at header + data + footer is reported removed.
     * Otherwise the row stays, with status 4.
     */
    public void loadMoreEnd(boolean gone) {
        if (getLoadingItemCount() == 0) {
            return;
        }
        mLoading = false;
        mNextLoadEnable = false;

        mLoadMoreView.setLoadMoreEndGone(gone);
        if (gone) {
            notifyItemRemoved(getHeaderItemCount() + getDataItemCount() + getFooterItemCount());
        } else {
            mLoadMoreView.setLoadMoreStatus(4);
            notifyLoadMoreChanged();
        }
    }

    /**
     * Keeps the row, with status 3; the fail view's click handler in getLoadingView moves it back
     * to 1.
     */
    public void loadMoreFail() {
        if (getLoadingItemCount() == 0) {
            return;
        }
        mLoading = false;

        mLoadMoreView.setLoadMoreStatus(3);

        notifyLoadMoreChanged();
    }

    protected void onRemove(T entity) {
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager present at attach time gets this lookup. Header, footer, empty
        // and load-more rows take the full span count. Data rows ask mSpanSizeLookup with the
        // position minus the header row, or take 1 span when none is set.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == 4100
                            || type == 4097
                            || type == 4099
                            || type == 4098) {
                        return gridManager.getSpanCount();
                    }
                    return mSpanSizeLookup == null ? 1 : mSpanSizeLookup.getSpanSize(gridManager, position - getHeaderItemCount());
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        // The incoming position is replaced by the holder's layout position minus the header row,
        // giving the index into mData used by getItem and convertData.
        position = holder.getLayoutPosition() - getHeaderItemCount();

        switch (type) {
            case 4097: // header
                convertHeader(holder);
                break;
            case 4099: // footer
                convertFooter(holder);
                break;
            case 4100: // empty
                mEmptyView.bind(holder);
                break;
            case 4098: // loadMore
                mLoadMoreView.convert(holder, showLoadMoreEnd());
                break;
            default:
                T item = getItem(position);
                convertData(holder, item, position, isScrolling);
                break;
        }

    }

    /*--------------========== header,empty,footer头部控件的处理 ==========================*/

    protected void convertHeader(BaseViewHolder holder) {

    }

    protected void convertFooter(BaseViewHolder holder) {

    }

    /**
     * @param position  实际item的位置
     */
    protected abstract void convertData(K holder, T item, int position, boolean isScrolling);

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the shared LinearLayouts directly instead of inflating a
        // layout. Every other type goes to onCreateDataViewHolder, which subclasses can override
        // for several data layouts.
        K baseViewHolder = null;
        switch (viewType) {
            case 4100: // empty
                baseViewHolder = createBaseViewHolder(parent, mEmptyView.getLayoutRes());
                break;
            case 4097: // header
                baseViewHolder = createBaseViewHolder(mHeaderLayout);
                break;
            case 4099: // footer
                baseViewHolder = createBaseViewHolder(mFooterLayout);
                break;
            case 4098: // loadMore
                baseViewHolder = getLoadingView(parent);
                break;
            default:
                baseViewHolder = onCreateDataViewHolder(parent, viewType);
                break;
        }

        return baseViewHolder;
    }

    protected K onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    public void setEnableLoadMore(boolean enable) {
        // Compares the load-more row count before and after the change, so only a real appearance
        // or disappearance is reported, at position header + data + footer. Showing the row resets
        // the status to 1.
        int oldLoadMoreCount = getLoadingItemCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadingItemCount();
        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                // 不显示 EndView
                int position = getHeaderItemCount() + getDataItemCount() + getFooterItemCount();
                notifyItemRemoved(position);
            }
        } else {
            if (newLoadMoreCount == 1) {
                // 显示loadMore
                mLoadMoreView.setLoadMoreStatus(1);
                int position = getHeaderItemCount() + getDataItemCount() + getFooterItemCount();
                notifyItemInserted(position);
            }
        }
    }

    /**
     * 判断是data最后一条数据
     *
     * @param position 数据的位置，从0开始
     */
    public boolean isLastDataItem(int position) {
        return position == getDataItemCount() - 1;
    }

    /**
     * 是否为data的第一条数据
     *
     * @param position 数据的位置，从0开始
     */
    public boolean isFirstDataItem(int position) {
        return position == 0;
    }

    /**
     * @param holder a view holder's of this adapter
     */
    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        // For StaggeredGridLayoutManager, the four non-data row types are stretched across all
        // spans.
        if (type == 4100 || type == 4097 || type == 4099 || type == 4098) {
            setFullSpan(holder);
        }
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
        }
    }

    /**
     * data是否需要获取刷新
     */
    protected boolean isNotifyAll() {
        // Returning false makes the myNotify helpers report exact positions and invalidate item
        // decorations instead of calling notifyDataSetChanged.
        return true;
    }

    private void myNotifyItemChanged(int index) {
        if (isNotifyAll()) {
            notifyDataSetChanged();
        } else {
            notifyItemChanged(index);
            invalidateItemDecorations();
        }
    }

    private void myNotifyItemInserted(int index) {
        if (isNotifyAll()) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(index);
            invalidateItemDecorations();
        }
    }

    private void myNotifyItemRangeChanged(int index, int count) {
        if (isNotifyAll()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeChanged(index, count);
            invalidateItemDecorations();
        }
    }

    protected void myNotifyItemRangeInserted(int index, int count) {
        if (isNotifyAll()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(index, count);
            invalidateItemDecorations();
        }
    }

    protected void myNotifyItemRemoved(int index) {
        if (isNotifyAll()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(index);
            invalidateItemDecorations();
        }
    }

    private void myNotifyItemRangeRemoved(int index, int count) {
        if (isNotifyAll()) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeRemoved(index, count);
            invalidateItemDecorations();
        }
    }

    private void notifyLoadMoreChanged() {
        // RecyclerView 计算布局时不能直接通知，延后执行
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The position is computed when the posted task runs, so it reflects the
                    // counts at that moment.
                    myNotifyItemChanged(getHeaderItemCount() + getDataItemCount() + getFooterItemCount());
                }
            });
        } else {
            myNotifyItemChanged(getHeaderItemCount() + getDataItemCount() + getFooterItemCount());
        }
    }

    private void invalidateItemDecorations() {
        mRecyclerView.invalidateItemDecorations();
    }

    // 到底的时候是否一直显示加载更多
    public boolean isNextLoadEnable() {
        return mNextLoadEnable;
    }

    public List<T> getData() {
        return mData;
    }

    public int getDataItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public int getFooterItemCount() {
        if (mFooterLayout == null || mFooterLayout.getChildCount() == 0) {
            return 0;
        }
        return 1;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    public int getHeaderItemCount() {
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() == 0) {
            return 0;
        }

        return 1;
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    protected View getItemView(int layoutResId, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutResId, parent, false);
    }

    public int getLoadMoreStatus() {
        return mLoadMoreView.getLoadMoreStatus();
    }

    /**
     * The load-more row needs a listener, mLoadMoreEnable and data, plus either further pages
     * allowed or an end view that is not set to gone.
     */
    public int getLoadingItemCount() {
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }
        if (!mNextLoadEnable && mLoadMoreView.isLoadEndGone()) {
            return 0;
        }
        if (getDataItemCount() == 0) {
            return 0;
        }

        return 1;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * In empty mode the footer follows the empty row and an optional header, for example 2 with a
     * header, or is -1 when footers are hidden beside the empty row. Otherwise it sits right after
     * the data.
     */
    private int getFooterViewPosition() {
        int position = 1;
        // header + empty + footer
        if (getEmptyItemCount() == 1) {
            if (mHeadAndEmptyEnable && getHeaderItemCount() != 0) {
                position++;
            }
            if (mFootAndEmptyEnable) {
                return position;
            } else {
                return -1;
            }
        } else {
            // header + data + footer + loadMore
            return getHeaderItemCount() + getDataItemCount();
        }
    }

    /**
     * Always 0, except -1 when the empty row is showing and headers are hidden beside it.
     */
    private int getHeaderViewPosition() {
        if (getEmptyItemCount() == 1) {
            if (mHeadAndEmptyEnable) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows are inserted or removed before
        // it.
        return position;
    }

    /**
     * loadMore的布局
     */
    private K getLoadingView(ViewGroup parent) {
        // Inflates the LoadMoreView layout and wires its fail view: a click in status 3 resets the
        // status to 1 and refreshes the row, so the next type lookup near the end can call the
        // listener again.
        K holder = createBaseViewHolder(getItemView(mLoadMoreView.getLayoutId(), parent));
        holder.getView(mLoadMoreView.getLoadFailViewId()).setOnClickListener(view -> {
            // 加载失败时点击重试
            if (mLoadMoreView.getLoadMoreStatus() == 3) {
                mLoadMoreView.setLoadMoreStatus(1);
                notifyLoadMoreChanged();
            }
        });
        return holder;
    }

    protected int getDataItemViewType(int position) {
        // Defaults to the base adapter's type 0. Overrides that return several data types must
        // keep clear of 4097 to 4100.
        return super.getItemViewType(position);
    }

    protected void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }

    /**
     * The position is a data index; the row is reported removed at that index plus the header row.
     * onRemove receives the removed item after the notify.
     */
    public void remove(int position) {
        if (mData == null) {
            return;
        }

        if (position < 0 || position >= mData.size()) {
            return;
        }

        T temp = mData.get(position);
        mData.remove(position);
        myNotifyItemRemoved(position + getHeaderItemCount());

        onRemove(temp);
    }

    public void removeAllFooterView() {
        if (getFooterItemCount() == 0) {
            return;
        }
        // The footer position is computed after clearing; since it does not depend on the footer
        // count, it is the slot the row held.
        mFooterLayout.removeAllViews();
        int position = getFooterViewPosition();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    public void removeAllHeaderView() {
        if (getHeaderItemCount() == 0) {
            return;
        }

        mHeaderLayout.removeAllViews();
        int position = getHeaderViewPosition();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    /**
     * Only removing the last footer child removes the row; removing one of several just shrinks
     * the shared layout.
     */
    public void removeFooterView(View footer) {
        if (getFooterItemCount() == 0) {
            return;
        }

        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeHeaderView(View header) {
        if (getHeaderItemCount() == 0) {
            return;
        }

        mHeaderLayout.removeView(header);
        if (mHeaderLayout.getChildCount() == 0) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Removes the first equal item found by indexOf through remove(int); null or absent items do
     * nothing.
     */
    public void remove(T entity) {
        int position = getItemPosition(entity);
        if (position < 0) {
            return;
        }

        remove(position);
    }

    private int getItemPosition(T entity) {
        if (entity != null && mData != null && !mData.isEmpty()) {
            return mData.indexOf(entity);
        }
        return -1;
    }

    /**
     * Values of 1 or less are ignored, so once raised the threshold cannot be set back to 1
     * through this method.
     */
    public void setAutoLoadMoreSize(int preLoadNumber) {
        if (preLoadNumber > 1) {
            mAutoLoadMoreSize = preLoadNumber;
        }
    }

    public void setData(List<T> data) {
        setData(data, true);
    }

    /**
     * Replaces the list reference. With a listener set, it resets load-more state: a null or empty
     * list shows no load-more row, and any list allows new requests.
     */
    public void setData(List<T> data, boolean isUseEmpty) {
        useEmpty(isUseEmpty);
        mData = data;
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = data != null && data.size() > 0;
            mLoading = false;
            mLoadMoreView.setLoadMoreStatus(1);
        }
        notifyDataSetChanged();
    }

    public void setEmptyView(EmptyView emptyView) {
        mEmptyView = emptyView;
    }

    /**
     * blankView 是否一直有headadView
     * 如果一直有，当blankView显示的时候，如果headView的下面的区域无法填满，headView往上移动
     *
     * @param headAndEmptyEnable
     */
    public void setHeaderAndEmpty(boolean headAndEmptyEnable) {
        setHeaderFooterEmpty(headAndEmptyEnable, false);
    }

    /**
     * Only affects counts and positions the next time they are computed; nothing is notified here.
     */
    public void setHeaderFooterEmpty(boolean headAndEmptyEnable, boolean footAndEmptyEnable) {
        mHeadAndEmptyEnable = headAndEmptyEnable;
        mFootAndEmptyEnable = footAndEmptyEnable;
    }

    public void setLoadMoreView(LoadMoreView loadingView) {
        mLoadMoreView = loadingView;
    }

    /**
     * Enables load more; the row appears once data exists, and the LoadMoreView status is left
     * unchanged.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener) {
        this.mRequestLoadMoreListener = listener;
        mNextLoadEnable = true;
        mLoadMoreEnable = true;
        mLoading = false;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
    }

    /**
     * Acts only with no data: it enables the empty row, then notifies through
     * notifyLoadMoreChanged, which with the default isNotifyAll redraws everything.
     */
    public void showError() {
        if (mData == null || mData.size() <= 0) {
            useEmpty(true);
            notifyLoadMoreChanged();
        }
    }

    public void useEmpty(boolean useEmpty) {
        mIsUseEmpty = useEmpty;
    }

    public interface RequestLoadMoreListener {
        /**
         * 获取下一页的请求
         */
        void onLoadMore();
    }

    /**
     * The position passed is a data index, with the header row already subtracted.
     */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }
}
