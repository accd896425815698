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

    private String group;
    private String tag;

    /**
     * A task that runs work and reports to callback on the main thread: onStart, then onResult
     * with what work returned or onException with what it threw, then onFinish.
     */
    public static BackgroundTask create(java.util.concurrent.Callable<?> work,
                                        com.belrebex.minisinglesdk.threads.task.TaskCallback callback) {
        return new BackgroundTask(() -> {
            post(callback, c -> c.onStart());
            try {
                Object result = work.call();
                post(callback, c -> c.onResult(result));
            } catch (Throwable e) {
                post(callback, c -> c.onException(e));
            } finally {
                post(callback, c -> c.onFinish());
            }
        });
    }

    private static void post(com.belrebex.minisinglesdk.threads.task.TaskCallback callback,
                             java.util.function.Consumer<com.belrebex.minisinglesdk.threads.task.TaskCallback> call) {
        if (callback != null) {
            com.belrebex.minisinglesdk.utils.ThreadUtils.runOnUiThread(() -> call.accept(callback));
        }
    }

    /** The group the task belongs to (for the logs). */
    public void setGroup(String group) {
        this.group = group;
    }

    /** The task's name (for the logs). */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getGroup() {
        return group;
    }

    public String getTag() {
        return tag;
    }

    /** Hands the task to the background pool. */
    public void start() {
        execute();
    }
}
