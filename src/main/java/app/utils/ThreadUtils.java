/*
 * Runs background work on one shared, bounded thread pool and posts work to the Android main
 * thread through a single Handler.
 */
package app.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = ThreadUtils.class.getName();
    /**
     * Pool sizes follow the processor count. With 8 processors the core size is max(2, min(7, 4))
     * = 4 and the maximum 17; with 1 processor they are 2 and 3.
     */
    private static final int
        CPU_COUNT = Runtime.getRuntime().availableProcessors(),
        CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4)),
        MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        @Override
        public Thread newThread(final Runnable runnable) {
            // Threads are numbered from 1 in the order they are created, for example "ThreadUtils
            // #1".
            return new Thread(runnable, "ThreadUtils #" + this.threadNumber.getAndIncrement());
        }
    };
    /**
     * Threads beyond the core size start only once the 128-slot queue is full. Idle threads end
     * after 30 seconds, core threads included, because of allowCoreThreadTimeOut.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE, 30, TimeUnit.SECONDS, workQueue, threadFactory);

    static {
        executor.allowCoreThreadTimeOut(true);
    }

        public static void execute(Runnable r) {
        // Tasks are dropped without notice when the 128-slot queue is full and the pool has reached
        // its maximum size, or the pool is shut down. The check races with other submitters, so
        // execute can still throw a rejection.
        if((executor.getQueue().size() == 128 && executor.getPoolSize() >= MAX_POOL_SIZE) || executor.isShutdown()){
            return;
        }

        executor.execute(r);
    }

    /**
     * Even when called on the main thread the runnable is queued, not run inline, so it runs after
     * the current message is handled.
     */
    public static void runOnMainThread(Runnable r){
        ThreadUtils.runOnMainThreadDelayed(r, 0);
    }

    public static void runOnMainThreadDelayed(Runnable r, long delayMillis) {
        mainHandler.postDelayed(r, delayMillis);
    }
}
