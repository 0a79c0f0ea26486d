/*
 * Holds the current status and, in convert, turns it into visibility for the row's loading, failed
 * and ended parts. Subclasses supply the layout and the ids of those parts. setLoadMoreStatus only
 * stores a new status, which shows the next time convert runs.
 */
package com.galrafen.you.libs.widget.list.loadmore;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.galrafen.you.libs.widget.list.holder.BaseViewHolder;

/**
 * The load-more row of BaseQuickAdapter. Status: 1 default, 2 loading, 3 failed, 4 ended.
 */
public abstract class LoadMoreView {

    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int mLoadMoreStatus = STATUS_DEFAULT;
    /**
     * Stored here for callers to read through isLoadEndGone; this class does not use it itself.
     */
    private boolean mLoadMoreEndGone = false;

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreStatus() {
        return mLoadMoreStatus;
    }

    public final void setLoadMoreEndGone(boolean loadMoreEndGone) {
        this.mLoadMoreEndGone = loadMoreEndGone;
    }

    public final boolean isLoadEndGone() {
        return mLoadMoreEndGone;
    }

    /**
     * Shows the part of the row that matches the status; the ended part only when showEnd is set.
     */
    public void convert(BaseViewHolder holder, boolean showEnd) {
        // At most one part is shown; an unknown status falls to the default branch and hides all
        // three. Example: STATUS_END with showEnd false hides everything.
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                show(holder, true, false, false);
                break;
            case STATUS_FAIL:
                show(holder, false, true, false);
                break;
            case STATUS_END:
                show(holder, false, false, showEnd);
                break;
            case STATUS_DEFAULT:
            default:
                show(holder, false, false, false);
                break;
        }
    }

    private void show(BaseViewHolder holder, boolean loading, boolean fail, boolean end) {
        setVisible(holder, getLoadingViewId(), loading);
        setVisible(holder, getLoadFailViewId(), fail);
        // Skipped when the end id is 0, so a row with no ended part never looks up id 0.
        if (getLoadEndViewId() != 0) {
            setVisible(holder, getLoadEndViewId(), end);
        }
    }

    private static void setVisible(BaseViewHolder holder, int id, boolean visible) {
        View view = holder.getView(id);
        // A part missing from the layout is ignored instead of failing.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    public abstract int getLoadFailViewId();

    /**
     * 0 when the row has no ended state.
     */
    @IdRes
    protected abstract int getLoadEndViewId();
}
