package com.belrebex.minisinglesdk.threads.task;

import android.text.TextUtils;

import java.util.concurrent.FutureTask;

/**
 * A unit of background work run by {@link TaskScheduler}. The task is its own RunnableFuture, so
 * the executor queues the object itself and the scheduler can find it again by state, group and id.
 */
public class Task<Result> extends FutureTask<Result> implements Prioritized {

    /**
     * Group "dg" is the default group, which the scheduler does not track.
     */
    public static final String DEFAULT_GROUP = "dg";

    /**
     * Two tasks of the same group with the same non-empty id are duplicates.
     */
    String id;
    String group = DEFAULT_GROUP;
    int priority;
    /**
     * Serial tasks of one group run one at a time.
     */
    boolean serial;
    /**
     * 0 new, 1 waiting, 2 queued in the pool, 3 running, 4 finished.
     */
    volatile int state;
    /**
     * What dispatch does with a duplicate: 0 ignore the new task, 1 cancel the earlier one, 2 keep
     * both, renaming the new one.
     */
    private int repeatPolicy;

    public Task(Runnable runnable) {
        super(runnable, null);
    }

    /**
     * Hands the task to the scheduler, which runs it on its pool.
     */
    public void execute() {
        TaskScheduler.INSTANCE.submit(this);
    }

    /**
     * Cancels the task. A task that never reached the pool is dropped from its group here, since
     * no end-of-run hook will do it.
     */
    public void cancel() {
        cancel(true);
        if (state < 2 && !DEFAULT_GROUP.equals(group)) {
            TaskScheduler.INSTANCE.removeTask(this);
        }
    }

    void setState(int state) {
        this.state = state;
    }

    int getRepeatPolicy() {
        return repeatPolicy;
    }

    /**
     * Called on the scheduler's thread once the task has been queued or started.
     */
    protected void onDispatched() {
    }

    @Override
    public int getPriority() {
        return priority;
    }

    /**
     * Higher priority first.
     */
    @Override
    public int compareTo(Prioritized other) {
        return Integer.compare(other.getPriority(), priority);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Task) || TextUtils.isEmpty(id)) {
            return false;
        }
        Task<?> other = (Task<?>) o;
        return id.equals(other.id) && TextUtils.equals(group, other.group);
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(id) ? System.identityHashCode(this) : id.hashCode();
    }
}
