/*
 * Carries one int count, given to the constructor and read back through getCount.
 */
package com.norrero.moon.me.event;

public class RefreshWlmCountEvent {
    public RefreshWlmCountEvent(int count) {
        this.count = count;
    }

    int count;

    public int getCount() {
        return count;
    }
}
