package com.belrebex.base.component.aace.handler;

import com.belrebex.base.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the periodic jobs of the long connection (reply timeouts, idle check) on one daemon thread,
 * "aace-scheduler": {@link #schedule} collects the tasks, {@link #start()} runs each at its fixed
 * period. (Not the mini-app SDK's TaskScheduler, which is a task pool.)
 */
public class TaskScheduler {

    private static final class Entry {
        final Runnable task;
        final long periodMs;

        Entry(Runnable task, long periodMs) {
            this.task = task;
            this.periodMs = periodMs;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    private ScheduledExecutorService executor;

    /** Adds a task run every {@code periodMs} ms, the first time one period after start. */
    public synchronized void schedule(Runnable task, long periodMs) {
        Entry entry = new Entry(task, periodMs);
        entries.add(entry);
        if (executor != null) {
            submit(entry);
        }
    }

    /** Starts the scheduler thread; later calls do nothing. */
    public synchronized void start() {
        if (executor != null) {
            return;
        }
        executor = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "aace-scheduler");
            t.setDaemon(true);
            return t;
        });
        for (Entry entry : entries) {
            submit(entry);
        }
    }

    private void submit(final Entry entry) {
        // An exception escaping a periodic task would cancel its later runs, so it is caught here.
        executor.scheduleAtFixedRate(() -> {
            try {
                entry.task.run();
            } catch (Throwable e) {
                LogUtils.e("TaskScheduler", "task failed", e);
            }
        }, entry.periodMs, entry.periodMs, TimeUnit.MILLISECONDS);
    }
}
