package com.belrebex.component.async.task;

/**
 * A task run off the UI thread: {@link #call()} runs in the background, the other methods on the
 * UI thread, in the order onStart, then onSuccess or onError, then onFinish.
 *
 * @param <T> the result of call
 */
public abstract class SimpleCallback<T> {

    /** Runs on the UI thread before the task starts. */
    public void onStart() {
    }

    /** The work itself, off the UI thread. */
    public abstract T call() throws Exception;

    /** The result of call, on the UI thread. */
    public void onSuccess(T result) {
    }

    /** What call threw, on the UI thread. */
    public void onError(Throwable e) {
    }

    /** Runs on the UI thread after onSuccess or onError. */
    public void onFinish() {
    }
}
