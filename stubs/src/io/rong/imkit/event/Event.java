/* Stand-in for the IM kit's event holder (io.rong.imkit.event.Event), which no registry here
 * serves: the refresh event the conversation-list view model posts. */
package io.rong.imkit.event;

import io.rong.imkit.widget.refresh.constant.RefreshState;

public class Event {
    public static class RefreshEvent {
        public RefreshState state;

        public RefreshEvent(RefreshState state) {
            this.state = state;
        }
    }
}
