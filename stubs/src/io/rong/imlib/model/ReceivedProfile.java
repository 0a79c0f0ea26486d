/* Stand-in for the IM SDK's receive details (io.rong.imlib.model.ReceivedProfile), which no
 * registry here serves: how many messages are still queued and whether this one came offline. */
package io.rong.imlib.model;

public class ReceivedProfile {
    private final int left;
    private final boolean hasPackage;
    private final boolean offline;

    public ReceivedProfile(int left, boolean hasPackage, boolean offline) {
        this.left = left;
        this.hasPackage = hasPackage;
        this.offline = offline;
    }

    public int getLeft() {
        return left;
    }

    public boolean hasPackage() {
        return hasPackage;
    }

    public boolean isOffline() {
        return offline;
    }
}
