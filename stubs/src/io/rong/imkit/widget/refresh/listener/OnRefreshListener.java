/* Stand-in for the IM kit's pull-to-refresh callback
 * (io.rong.imkit.widget.refresh.listener.OnRefreshListener), which no registry here serves. */
package io.rong.imkit.widget.refresh.listener;

import io.rong.imkit.widget.refresh.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
