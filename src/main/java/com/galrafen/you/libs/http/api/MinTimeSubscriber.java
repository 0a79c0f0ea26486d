/*
 * Makes success and failure callbacks wait until at least requestMinTime milliseconds have passed
 * since the request started. onStart records the start time. onSuccess and onFailure compute the
 * remaining time and either call delaySuccess or delayFailure at once, or post them to the main
 * thread after that delay. Network failure (9994) is never delayed.
 */
package com.galrafen.you.libs.http.api;

import app.utils.ThreadUtils;

public abstract class MinTimeSubscriber<T> extends HttpSubscriber<T> {
    private final long requestMinTime;
    /**
     * Stays -1 until onStart runs. With -1 the remaining time is negative, so callbacks run at
     * once.
     */
    private long startLoadingTime = -1;

    /**
     * @param requestMinTime          请求最小耗时, 请求不到这个时间, 不会执行回调.
     */
    public MinTimeSubscriber(long requestMinTime) {
        super();
        this.requestMinTime = requestMinTime;
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.startLoadingTime = System.currentTimeMillis();
    }

    @Override
    protected void onSuccess(T items, String msg) {
        // Remaining wait equals minimum time minus elapsed time. For example, with requestMinTime
        // 500, a start at 1000 and now at 1200, the wait is 500 - 1200 + 1000 = 300 ms.
        long offsetTime = requestMinTime - System.currentTimeMillis() + startLoadingTime;
        if (offsetTime <= 0) {
            delaySuccess(items, msg);
        } else {
            // Only the delayed path runs on the main thread; the immediate path runs on the thread
            // that delivered the result.
            ThreadUtils.runOnMainThreadDelayed(() -> delaySuccess(items, msg), offsetTime);
        }
    }

    @Override
    protected void onFailure(int code, String msg) {
        long offsetTime;
        // A 9994 network failure is reported at once, whatever the minimum time.
        if (code == 9994) {
            offsetTime = 0;
        } else {
            offsetTime = requestMinTime - System.currentTimeMillis() + startLoadingTime;
        }
        if (offsetTime <= 0) {
            delayFailure(code, msg);
        } else {
            ThreadUtils.runOnMainThreadDelayed(() -> delayFailure(code, msg),offsetTime);
        }
    }

    protected abstract void delaySuccess(T items, String msg);

    protected abstract void delayFailure(int code, String msg);

}
