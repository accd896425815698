/*
 * Keeps tasks in named groups, each a copy-on-write list in a concurrent map, and shares the
 * pool's wait queue so queued tasks can be taken out and resubmitted. The scheduler adds tasks
 * with add2 on dispatch, finds duplicates with findEqual, drops finished ones with removeFromGroup
 * and asks pickGroup where to look for the next waiting task. applyToGroup shifts the priority of
 * a group's tasks still waiting in the queue, or cancels the whole group.
 */
package com.belrebex.minisinglesdk.threads.task;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class TaskGroups {

    /**
     * Keyed by Task.group; removeFromGroup deletes a group once its last task leaves.
     */
    final Map<String, List<Task<?>>> groups = new ConcurrentHashMap<>();
    final BlockingQueue<Runnable> queue;

    TaskGroups(BlockingQueue<Runnable> waitQueue) {
        this.queue = waitQueue;
    }

    void add2(Task<?> t) {
        groupFor(t.group).add(t);
    }

    void requeue(Task<?> t, int group) {
        //优化，如果输出队列为空，则说明没有需要调整group的，无需遍历
        if (queue.isEmpty()) {
            return;
        }
        //仅对已提交线程池、等待执行的任务（状态2）做优先级调整
        if (t.state != 2) {
            return;
        }
        //调整任务优先级并重新提交
        if (queue.remove(t)) {
            t.priority = group;
            TaskScheduler.INSTANCE.submitToPool(t);
        }
    }

    // type：0 提高优先级，1 降低优先级，2 取消整组
    void applyToGroup(int type, String groupName) {
        List<Task<?>> tasks = groups.get(groupName);
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        // Type 1 subtracts one (3 becomes 2); type 0 adds one (3 becomes 4) but leaves a task
        // whose priority is exactly 1 untouched; any other type does nothing.
        switch (type) {
            case 2:
                // Iterating a CopyOnWriteArrayList works on a snapshot, so removals during the
                // loop don't disturb it.
                for (Task<?> queueTask : tasks) {
                    queueTask.cancel();
                }
                break;
            case 1:
                for (Task<?> queueTask : tasks) {
                    requeue(queueTask, queueTask.priority - 1);
                }
                break;
            case 0:
                for (Task<?> queueTask : tasks) {
                    int current = queueTask.priority;
                    if (current != 1) {
                        requeue(queueTask, ++current);
                    }
                }
                break;
        }
    }

    /**
     * The get-then-put assumes callers run on the scheduler's single handler thread, which holds
     * for dispatch, the only caller of add2.
     */
    List<Task<?>> groupFor(String groupName) {
        List<Task<?>> tasks = groups.get(groupName);
        if (tasks == null) {
            groups.put(groupName, (tasks = new CopyOnWriteArrayList<>()));
        }
        return tasks;
    }

    List<Task<?>> pickGroup() {
        Collection<List<Task<?>>> values = groups.values();
        if (values.isEmpty()) {
            return null;
        }

        // which is a random index in [0, size), and the loop also remembers the first non-empty
        // group, stopping once both are known. Example: groups sized 0, 2, 0 with which = 2 pick
        // the empty third list, so the second is returned instead; null comes back only when there
        // are no groups or all are empty.
        int which = (int) (Math.random() * values.size());
        List<Task<?>> found = null;
        List<Task<?>> maybe = null;

        int index = 0;
        for (List<Task<?>> value : values) {
            if (maybe == null && value.size() > 0) {
                maybe = value;
                if (found != null) {
                    break;
                }
            }

            if (which == index++) {
                found = value;
                if (maybe != null) {
                    break;
                }
            }
        }

        if (found == null || found.isEmpty()) {
            found = maybe;
        }
        return found;
    }

    /**
     * Searches only the task's own group with Task.equals, so tasks in different groups never
     * count as duplicates.
     */
    Task findEqual(Task<?> task) {
        List<Task<?>> tasks = groups.get(task.group);
        if (tasks == null || tasks.isEmpty()) {
            return null;
        }
        for (Task<?> t : tasks) {
            if (t.equals(task)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Dropping the emptied group keeps pickGroup from choosing it and stops dead names from piling
     * up in the map.
     */
    void removeFromGroup(Task<?> task) {
        List<Task<?>> tasks = groups.get(task.group);
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        tasks.remove(task);
        if (tasks.isEmpty()) {
            groups.remove(task.group);
        }
    }


}
