package com.belrebex.base.rx;

/**
 * The answer of a request run through {@link ObservableHelper#subscribe}: each value in
 * {@link #onSuccess}, a failure in {@link #onError}, then {@link #onComplete} last, after the
 * request has ended either way. Each step is optional to override; all arrive on the main thread.
 *
 * @param <T> the type of the values the request yields
 */
public abstract class TaskCallback<T> {

    public void onSuccess(T result) {
    }

    public void onError(Throwable e) {
    }

    /** Called last, after the values or the failure. */
    public void onComplete() {
    }
}
