package com.belrebex.minisinglesdk.threads.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor extends ThreadPoolExecutor {

    private final TaskHooks hooks;

    public TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                 BlockingQueue<Runnable> workQueue, int priority, TaskHooks hooks) {
        // Worker threads are named "work-pool-1", "work-pool-2", and so on, and run at the given
        // priority.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new PriorityThreadFactory("work-pool-", priority));
        this.hooks = hooks;
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        // Hooks run before the superclass call, on the worker thread that ran the task.
        hooks.onTaskEnd(runnable, throwable);
        super.afterExecute(runnable, throwable);
    }

    @Override
    protected void beforeExecute(Thread
                                         t, Runnable r) {
        // Runs on the worker thread just before the task's run.
        hooks.onTaskStart(r);
        super.beforeExecute(t, r);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // A submitted RunnableFuture is queued as itself, not wrapped. This lets the hooks'
        // instanceof Task checks and the queue.remove(t) in TaskGroups.requeue see the submitted
        // object.
        if (runnable instanceof RunnableFuture) {
            return (RunnableFuture<T>) runnable;
        }
        return super.newTaskFor(runnable, value);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        if (callable instanceof RunnableFuture) {
            return (RunnableFuture<T>) callable;
        }
        return super.newTaskFor(callable);
    }


    public interface TaskHooks {

        void onTaskStart(Runnable task);

        void onTaskEnd(Runnable task, Throwable throwable);

    }

}
