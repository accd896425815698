package com.belrebex.base.rx;

import com.belrebex.base.core.utils.LogUtils;
import com.belrebex.base.core.utils.RxSchedulers;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

/**
 * Runs an Observable request for a {@link TaskCallback}: the request on the io pool, the answers on
 * the main thread, the subscription kept in the caller's CompositeDisposable so that clearing it
 * stops the answers.
 */
public final class ObservableHelper {

    private static final String TAG = "ObservableHelper";

    private ObservableHelper() {
    }

    /**
     * Subscribes callback to observable: onSuccess per value, onError on failure (also logged),
     * onComplete after either.
     */
    public static <T> void subscribe(CompositeDisposable disposables, Observable<T> observable,
            TaskCallback<T> callback) {
        disposables.add(observable.compose(RxSchedulers.ioToMain())
                .subscribeWith(new DisposableObserver<T>() {
                    @Override
                    public void onNext(T t) {
                        callback.onSuccess(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.d(TAG, "request failed: " + e.getMessage());
                        callback.onError(e);
                        callback.onComplete();
                    }

                    @Override
                    public void onComplete() {
                        callback.onComplete();
                    }
                }));
    }
}
