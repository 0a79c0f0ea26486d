/*
 * Fills the four resource hooks of LoadMoreView with fixed values: the layout of the row and the
 * ids of its loading, failure and end views.
 */
package com.galrafen.you.libs.widget.list.loadmore;

import com.crush.magicmatch.R;

/**
 * The default load-more row: a spinner, a tap-to-retry text and an end text.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.simple_load_more_view;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
