/*
 * Abstracts how an executor is built from a thread factory and a priority, so pool policy can be
 * swapped.
 */
package app.thread;

import com.google.firebase.messaging.threads.ThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * providing executor service
 *
 */
public interface ExecutorFactory {

    ExecutorService newExecutor(final ThreadFactory threadFactory, ThreadPriority threadPriority);

}
