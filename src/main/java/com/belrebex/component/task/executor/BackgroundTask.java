package com.belrebex.component.task.executor;

import com.belrebex.minisinglesdk.threads.task.Task;

/**
 * A piece of work for the background pool: create(runnable) builds the task and execute() hands
 * it to the SDK's task scheduler; execute(runnable) does both at once.
 */
public class BackgroundTask extends Task<Void> {

    public BackgroundTask(Runnable runnable) {
        super(runnable);
    }

    public static BackgroundTask create(Runnable runnable) {
        return new BackgroundTask(runnable);
    }

    /**
     * Runs the runnable on the background pool, keeping no reference to the task.
     */
    public static void execute(Runnable runnable) {
        create(runnable).execute();
    }
}
