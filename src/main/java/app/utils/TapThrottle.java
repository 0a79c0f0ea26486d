/*
 * Limits repeated taps with three independent clocks, each reporting whether its own previous call
 * came within 1000 ms, or 800 ms for the short check.
 */
package app.utils;

public class TapThrottle {
    private static final long MIN_TAP_INTERVAL = 1000;

    private static final long SHORT_TAP_INTERVAL = 800;




    private static long lastTapTime = 0;

    private static long lastShortTapTime = 0;

    private static long lastOtherTapTime = 0;

    /**
     * The time is recorded even when a tap is rejected, so calls 600 ms apart keep returning true
     * after the first. The very first call is compared with 0 and so returns false.
     */
    public static synchronized boolean isTapTooFast() {
        long currentTapTime = System.currentTimeMillis();
        long intervalTime = currentTapTime - lastTapTime;
        lastTapTime = currentTapTime;
        return (intervalTime <= MIN_TAP_INTERVAL);
    }

    //短时间间隔
    public static synchronized boolean isShortTapTooFast() {
        long currentTapTime = System.currentTimeMillis();
        long intervalTime = currentTapTime - lastShortTapTime;
        lastShortTapTime = currentTapTime;
        return (intervalTime <= SHORT_TAP_INTERVAL);
    }

    public static synchronized boolean isOtherTapTooFast() {
        long currentTapTime = System.currentTimeMillis();
        long intervalTime = currentTapTime - lastOtherTapTime;
        lastOtherTapTime = currentTapTime;
        return (intervalTime <= MIN_TAP_INTERVAL);
    }
}
