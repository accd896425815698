/*
 * Names each new thread as the prefix plus a counter starting at 1 (prefix "work-pool-" gives
 * work-pool-1, work-pool-2, ...). Subclasses build the Thread itself through createThread, and
 * newThread turns any daemon thread it gets back into a non-daemon one.
 */
package com.belrebex.minisinglesdk.threads;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class NamedThreadFactory implements ThreadFactory {

    protected final String namePrefix;
    /**
     * Atomic, so concurrent newThread calls never share a number.
     */
    protected final AtomicInteger threadCounter = new AtomicInteger(1);

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = createThread(namePrefix + threadCounter.getAndIncrement(), runnable);
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }

    public abstract Thread createThread(String name, Runnable runnable);
}
