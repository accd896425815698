/*
 * Schedules Task objects onto a priority-ordered thread pool, with all bookkeeping passed through
 * one HandlerThread so dispatch, completion and group operations run one at a time. submit and
 * cancelGroup only post messages; the handler places each new task in its group, resolving
 * duplicates, then hands it to the pool or leaves it waiting. The executor hooks mark tasks
 * running and ended on worker threads and post a finish message, which removes the task and tries
 * to start one waiting task.
 */
package com.belrebex.minisinglesdk.threads.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

// 任务状态：1 等待，2 已提交线程池，3 执行中，4 已结束
// 消息：0 分发任务，1 任务结束，2 按组处理
public final class TaskScheduler {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Filled through getInstance when the class loads, so first use of the class builds the
     * scheduler and starts its handler thread.
     */
    public static TaskScheduler INSTANCE = getInstance();

    /**
     * Maximum pool size given to the executor: with 8 processors, 8 * 16 + 1 = 129.
     */
    private final int maxThreads = CPU_COUNT * 16 + 1;

    private final TaskExecutor executor;
    private final Handler handler;
    private final TaskGroups taskGroups;

    private TaskScheduler() {
        // A dedicated looper thread runs every scheduler message in turn, which lets TaskGroups
        // and dispatch use plain check-then-act steps.
        HandlerThread thread = new HandlerThread("task-handler-thread");
        thread.start();
        handler = new Handler(thread.getLooper(), new MessageCallback());

        // Only Tasks are queued (submitToPool), so they wait in their priority order (Task.compareTo).
        PriorityBlockingQueue<Runnable> queue =
                new PriorityBlockingQueue<>(5, (lhs, rhs) -> ((Task<?>) lhs).compareTo((Task<?>) rhs));

        // Four core threads at background priority; threads above the core end after 1 second
        // idle.
        executor =
                new TaskExecutor(4, maxThreads, 1,
                        TimeUnit.SECONDS, queue,
                        Process.THREAD_PRIORITY_BACKGROUND, new ExecutorHooks());

        // Shares the executor's queue so requeue can pull waiting tasks out of it.
        taskGroups = new TaskGroups(queue);
    }

    private void dispatch(Task<?> t) {
        // "dg" tasks skip the duplicate check, grouping and canRun, and are never added to a
        // group.
        if ("dg".equals(t.group)) {
            submitToPool(t);
        } else {
            Task<?> task = taskGroups.findEqual(t);
            if (task != null) {
                // 重复任务策略：0 忽略，1 取消之前的，2 加后缀
                int policy = t.getRepeatPolicy();
                if (policy == 0) {
                    // Returning here also skips onDispatched, so an ignored duplicate never gets
                    // that call. With policy 2, a duplicate with id "a" becomes "a_1" and both are
                    // kept; other policy values keep both unchanged.
                    return;
                } else if (policy == 1) {
                    task.cancel();
                } else if (policy == 2) {
                    t.id = t.id + "_1";
                }
            }
            taskGroups.add2(t);
            if (canRun(t)) {
                submitToPool(t);
            } else {
                // State 1 tasks sit in their group outside the pool until startNextPending finds
                // them.
                t.setState(1);
            }
        }

        t.onDispatched();
    }

    /**
     * Each finished task frees room, so one waiting task is tried right after it is removed.
     */
    private void finish(Task<?> task) {
        removeTask(task);
        startNextPending();
    }

    public static TaskScheduler getInstance() {
        if (INSTANCE == null) {
            synchronized (TaskScheduler.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TaskScheduler();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only one randomly chosen group is examined, and at most one task from it is submitted: the
     * first in state 1, and only if canRun allows. The method returns after that task either way,
     * so later tasks wait for further finishes.
     */
    private void startNextPending() {
        List<Task<?>> list = taskGroups.pickGroup();
        if (list == null) {
            return;
        }
        for (Task<?> task : list) {
            if (task.state == 1) {
                if (canRun(task)) {
                    submitToPool(task);
                }
                return;
            }
        }
    }

    /**
     * Entry is refused while 5 or more tasks already wait in the pool's queue. Past that,
     * non-serial tasks may run, and a serial task waits only if some task in its group is in state
     * 3; tasks still queued in state 2 don't block it.
     */
    boolean canRun(Task<?> task) {
        if (executor.getQueue().size() >= 5) {
            return false;
        } else if (!task.serial) {
            return true;
        }
        List<Task<?>> list = taskGroups.groups.get(task.group);
        if (list.isEmpty()) {
            return true;
        }
        for (Task<?> t : list) {
            if (t.state == 3) {
                return false;
            }
        }
        return true;
    }

    void removeTask(Task<?> task) {
        taskGroups.removeFromGroup(task);
    }

    /**
     * processType is the applyToGroup type (0, 1 or 2), carried in arg1, so this can raise or
     * lower priorities as well as cancel.
     */
    public void cancelGroup(int processType, String groupName) {
        handler.sendMessage(handler.obtainMessage(2, processType, 0, groupName));
    }

    public void submit(Task<?> task) {
        handler.sendMessage(handler.obtainMessage(0, task));
    }

    void submitToPool(Task<?> task) {
        // The state is set before submitting, so a task waiting in the queue is already 2 and
        // beforeExecute then moves it to 3.
        task.setState(2);
        executor.submit(task);
    }

    private static final class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            int msgType = msg.what;
            switch (msgType) {
                case 0:
                    // The callback class is static, so it reaches the scheduler through INSTANCE.
                    TaskScheduler.INSTANCE.dispatch((Task<?>) msg.obj);
                    break;
                case 1:
                    TaskScheduler.INSTANCE.finish((Task<?>) msg.obj);
                    break;
                case 2:
                    TaskScheduler.INSTANCE.taskGroups.applyToGroup(msg.arg1, (String) msg.obj);
                    break;
            }
            return true;
        }
    }

    private static final class ExecutorHooks implements TaskExecutor.TaskHooks {

        @Override
        public void onTaskStart(Runnable task) {
            // Runnables that are not Tasks pass through without state changes or finish messages.
            if (task instanceof Task) {
                ((Task<?>) task).setState(3);
            }
        }

        @Override
        public void onTaskEnd(Runnable task, Throwable throwable) {
            if (task instanceof Task) {
                ((Task<?>) task).setState(4);
                // The finish is posted to the handler thread rather than done here, keeping group
                // changes off the worker threads.
                TaskScheduler.INSTANCE.handler.sendMessage(TaskScheduler.INSTANCE.handler.obtainMessage(1, task));
            }
        }
    }

}
