/*
 * Carries one int tab value, given to the constructor and read back through getTab.
 */
package com.norrero.moon.me.event;

public class WlmTabChangeEvent {
    public WlmTabChangeEvent(int tab) {
        this.tab = tab;
    }
    int tab;

    public int getTab() {
        return tab;
    }
}
