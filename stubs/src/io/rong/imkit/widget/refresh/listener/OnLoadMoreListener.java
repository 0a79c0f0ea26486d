/* Stand-in for the IM kit's load-more callback
 * (io.rong.imkit.widget.refresh.listener.OnLoadMoreListener), which no registry here serves. */
package io.rong.imkit.widget.refresh.listener;

import io.rong.imkit.widget.refresh.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
