/*
 * Gives NamedThreadFactory PriorityThread instances, so each thread gets the prefixed counter name
 * and the single priority passed to this factory, applied once the thread starts.
 */
package com.belrebex.minisinglesdk.threads.task;

import com.belrebex.minisinglesdk.threads.NamedThreadFactory;

public final class PriorityThreadFactory extends NamedThreadFactory {

    private final int priority;

    public PriorityThreadFactory(String namePrefix, int priority) {
        super(namePrefix);
        this.priority = priority;
    }

    @Override
    public Thread createThread(String name, Runnable runnable) {
        return new PriorityThread(priority, name, runnable);
    }
}
