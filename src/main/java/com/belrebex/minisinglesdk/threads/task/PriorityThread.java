/*
 * A thread that applies an Android thread priority to itself as it starts running, skipping the
 * call when the value equals Thread.NORM_PRIORITY.
 */
package com.belrebex.minisinglesdk.threads.task;

public final class PriorityThread extends Thread {

    private final int priority;

    public PriorityThread(int priority, String threadName, Runnable runnable) {
        super(runnable, threadName);
        this.priority = priority;
    }

    @Override
    public void run() {
        if (priority != Thread.NORM_PRIORITY) {
            android.os.Process.setThreadPriority(priority);
        }
        super.run();
    }
}
