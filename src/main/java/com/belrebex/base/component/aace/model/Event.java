package com.belrebex.base.component.aace.model;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A lock with one condition, used to wait with a timeout for something another thread signals:
 * {@code AaceManager.syncRequest} waits for the reply to a request, {@code ConnectHolder.waitChannel}
 * for a connected channel. The lock is reentrant and also guards the waiter's state (ConnectHolder
 * holds it around its channel and callback list).
 * <p>
 * Usage: {@link #lock()}, check the state, {@link #timeWait(long)} if it is not ready yet,
 * {@link #unlock()}. The signalling side changes the state and calls {@link #broadcast()}, with or
 * without the lock held.
 */
public class Event {

	private final ReentrantLock lock = new ReentrantLock();

	private final Condition condition = lock.newCondition();

	/** Counts broadcasts; a waiter returns when it changes, so spurious wakeups are ignored. */
	private long generation = 0;

	public void lock() {
		lock.lock();
	}

	public void unlock() {
		lock.unlock();
	}

	/**
	 * Waits up to {@code ms} milliseconds for a {@link #broadcast()}. The caller must hold the lock
	 * (as after {@link #lock()}); it is released while waiting and held again on return.
	 *
	 * @return true if a broadcast came, false if the time ran out or the thread was interrupted
	 *         (the interrupt flag is then set again)
	 * @throws IllegalMonitorStateException if the calling thread does not hold the lock
	 */
	public boolean timeWait(long ms) {
		if (!lock.isHeldByCurrentThread()) {
			throw new IllegalMonitorStateException("Event.timeWait without the lock held");
		}
		long start = generation;
		long nanos = TimeUnit.MILLISECONDS.toNanos(Math.max(0L, ms));
		try {
			while (generation == start) {
				if (nanos <= 0L) {
					return false;
				}
				nanos = condition.awaitNanos(nanos);
			}
			return true;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return generation != start;
		}
	}

	/** Wakes every thread waiting in {@link #timeWait(long)}. Takes the lock itself (reentrantly). */
	public void broadcast() {
		lock.lock();
		try {
			generation++;
			condition.signalAll();
		} finally {
			lock.unlock();
		}
	}
}
