/*
 * Serializable pair of an enable flag and an event-name array; nothing parses it here, and events
 * stays null until setEvents is called.
 */
package com.galrafen.you.libs.bean;

import java.io.Serializable;

public class SlsBlackBean implements Serializable {

    boolean enable;
    String[] events;

    public String[] getEvents() {
        return events;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setEvents(String[] events) {
        this.events = events;
    }
}
