/* Stand-in for the IM kit's refresh states (io.rong.imkit.widget.refresh.constant.RefreshState),
 * which no registry here serves. */
package io.rong.imkit.widget.refresh.constant;

public enum RefreshState {
    None, Refreshing, RefreshFinish, Loading, LoadFinish
}
