/*
 * Event object carrying one int, the notice scene, which is fixed at construction and only read
 * afterwards.
 */
package io.rong.imkit.event;

/** Asks the messages tab to show its notification banner; source is the notice scene. */
public class CloseMsgNoticeEvent {
    private int source;

    public CloseMsgNoticeEvent(int source) {
        this.source = source;
    }

    public int getSource() {
        return source;
    }
}
