package com.belrebex.component.util;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Helpers for a screen's container of Rx subscriptions.
 */
public final class SubscriptionUtils {

    private SubscriptionUtils() {
    }

    /**
     * The given container while it is usable, or a new one when it is null or already disposed.
     */
    public static CompositeDisposable getOrCreate(CompositeDisposable disposable) {
        if (disposable == null || disposable.isDisposed()) {
            return new CompositeDisposable();
        }
        return disposable;
    }

    /**
     * Disposes every subscription in the container; null is ignored.
     */
    public static void unsubscribe(CompositeDisposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
