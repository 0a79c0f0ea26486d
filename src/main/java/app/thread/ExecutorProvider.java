/*
 * Hands out the current ExecutorFactory, which starts as a built-in one that makes single-thread
 * pools whose thread exits when idle.
 */
package app.thread;

import android.annotation.SuppressLint;

import com.google.firebase.messaging.threads.ThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * provide for executorService with factory
 *
 */
public class ExecutorProvider {

  private static final ExecutorFactory DEFAULT_FACTORY = new DefaultExecutorFactory();

  /**
   * volatile so a read on any thread sees the latest write.
   */
  private static volatile ExecutorFactory currentFactory = DEFAULT_FACTORY;

  public static ExecutorFactory getFactory() {
    return currentFactory;
  }

  private static class DefaultExecutorFactory implements ExecutorFactory {

    @SuppressLint("ThreadPoolCreation")
    public ExecutorService createPool(
          int POOL_SIZE, ThreadFactory threadFactory, ThreadPriority priority) {
      // Core and maximum size are equal and the queue is unbounded, so extra tasks wait rather
      // than start threads; allowCoreThreadTimeOut lets core threads exit after 60 idle seconds,
      // and the wrapper keeps callers from resizing the pool.
      ThreadPoolExecutor callPool =
              new ThreadPoolExecutor(
                      POOL_SIZE,
                      POOL_SIZE,
                      60L,
                      TimeUnit.SECONDS,
                      new LinkedBlockingQueue<Runnable>(),
                      threadFactory);
      callPool.allowCoreThreadTimeOut(true);

      return Executors.unconfigurableExecutorService(callPool);
  }

    @Override
    public ExecutorService newExecutor(final ThreadFactory threadFactory, ThreadPriority threadPriority) {
      // One thread means tasks run one at a time in submission order.
      return createPool(1, threadFactory, threadPriority);
    }

  }
}
