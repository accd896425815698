/*
 * Checks that the shared task pool starts waiting tasks by the priority the scheduler assigns
 * rather than by the order they were queued. The test blocks the pool's four threads on latches
 * and queues two more tasks. It raises the later one through TaskScheduler.INSTANCE.cancelGroup,
 * then frees a single thread so the waiting tasks run one after another in the order the scheduler
 * picks.
 */
package com.belrebex.minisinglesdk.threads.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The SDK's task pool: tasks waiting for a thread start in their priority order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskSchedulerTest {

    /**
     * Polls every 5 ms and fails through the assertion after 10 seconds, so a task that never
     * finishes fails the test instead of hanging it.
     */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    @Test
    public void aRaisedGroupStartsBeforeATaskQueuedEarlier() throws Exception {
        // the pool's four threads are kept busy, so the next tasks wait in its queue
        CountDownLatch started = new CountDownLatch(4);
        List<CountDownLatch> releases = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            CountDownLatch release = new CountDownLatch(1);
            releases.add(release);
            // Each blocker counts down started before it parks on its own release latch, so the
            // test knows the thread is occupied; an interrupt is re-flagged rather than swallowed.
            new Task<Void>(() -> {
                started.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }).execute();
        }
        assertTrue(started.await(10, TimeUnit.SECONDS));

        // Synchronized because tasks append from pool threads while the test thread reads the
        // size.
        List<String> order = Collections.synchronizedList(new ArrayList<>());
        Task<Void> early = new Task<>(() -> order.add("early"));
        early.group = "early";
        Task<Void> raised = new Task<>(() -> order.add("raised"));
        raised.group = "raised";
        early.execute();
        raised.execute();
        // Both tasks must report state 2 before the group call is made.
        waitUntil(() -> early.state == 2 && raised.state == 2);
        TaskScheduler.INSTANCE.cancelGroup(0, "raised");
        // The priority change is polled for rather than checked at once.
        waitUntil(() -> raised.getPriority() == 1);

        // one thread is freed: it takes the waiting tasks one by one
        releases.get(0).countDown();
        // With only one thread free the two tasks run in sequence, so the order list is fixed; the
        // other blockers are released afterwards so no pool thread stays parked.
        waitUntil(() -> order.size() == 2);
        for (CountDownLatch release : releases) {
            release.countDown();
        }
        assertEquals(Arrays.asList("raised", "early"), order);
    }
}
