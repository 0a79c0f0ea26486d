/* Stand-in for the IM kit's refresh layout interface (io.rong.imkit.widget.refresh.api.RefreshLayout),
 * which no registry here serves. */
package io.rong.imkit.widget.refresh.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);
}
