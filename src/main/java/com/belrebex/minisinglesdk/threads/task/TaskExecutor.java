/*
 * Runs jobs on a ThreadPoolExecutor whose threads come from a PriorityThreadFactory, and forwards
 * beforeExecute and afterExecute to a TaskHooks object so an owner can follow each job's start and
 * end. newTaskFor is overridden so that an object that is already a RunnableFuture is queued and
 * run as itself rather than wrapped. A lazily built shared instance, reached through create and
 * PendingTask, provides a separate general pool.
 */
package com.belrebex.minisinglesdk.threads.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor extends ThreadPoolExecutor {

    private final TaskHooks hooks;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * executor.
     */
    private static volatile TaskExecutor sharedInstance;

    /**
     * A shared pool for the app's one-off background jobs (an index rebuild, a file write): up to
     * four threads at normal priority, idle ones ending after 30 s, no hooks.
     */
    public static TaskExecutor getInstance() {
        if (sharedInstance == null) {
            synchronized (TaskExecutor.class) {
                if (sharedInstance == null) {
                    // The hooks are empty so beforeExecute and afterExecute always have an object
                    // to call. The LinkedBlockingQueue has no capacity limit, so tasks queue
                    // instead of being rejected and the pool never starts threads beyond the core
                    // four.
                    TaskExecutor executor = new TaskExecutor(4, 4, 30, TimeUnit.SECONDS,
                            new java.util.concurrent.LinkedBlockingQueue<>(), Thread.NORM_PRIORITY, new TaskHooks() {
                        @Override
                        public void onTaskStart(Runnable task) {
                        }

                        @Override
                        public void onTaskEnd(Runnable task, Throwable throwable) {
                        }
                    });
                    // With core and maximum both 4, no thread would be above the core size, so
                    // without this the 30 s keep-alive would never end a thread.
                    executor.allowCoreThreadTimeOut(true);
                    sharedInstance = executor;
                }
            }
        }
        return sharedInstance;
    }

    /**
     * A one-off job for the shared pool: start() hands the task to getInstance(); nothing runs
     * before that.
     */
    public static PendingTask create(Runnable task) {
        return new PendingTask(task);
    }

    /** A task made by create(Runnable), run on the shared pool once started. */
    public static final class PendingTask {
        private final Runnable task;

        PendingTask(Runnable task) {
            this.task = task;
        }

        public void start() {
            // Each call to start submits the same runnable again, so calling it twice runs it
            // twice.
            getInstance().execute(task);
        }
    }

    public TaskExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                 BlockingQueue<Runnable> workQueue, int priority, TaskHooks hooks) {
        // Every instance names its threads with the "work-pool-" prefix and gives them the
        // priority passed here.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new PriorityThreadFactory("work-pool-", priority));
        this.hooks = hooks;
    }

    @Override
    protected void afterExecute(Runnable runnable, Throwable throwable) {
        // Runs on the worker thread after the task. For a task run as a FutureTask, the exception
        // is captured in the future, so throwable is usually null here.
        hooks.onTaskEnd(runnable, throwable);
        super.afterExecute(runnable, throwable);
    }

    @Override
    protected void beforeExecute(Thread
                                         t, Runnable r) {
        // Runs on the worker thread just before the task, so a hook here sees the moment a queued
        // job starts running.
        hooks.onTaskStart(r);
        super.beforeExecute(t, r);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // The caller's own RunnableFuture, not a wrapper, is what sits in the queue and reaches
        // the hooks; value is then ignored.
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
