package com.belrebex.base.core;

import com.belrebex.base.core.mvp.ViewAttachable;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * A presenter over a screen V (attached by AppBaseActivity, see {@link ViewAttachable}) that runs
 * data calls for it: {@link #subscribe} runs the call on the io threads and answers its
 * {@link BaseObserver} on the main thread, while the screen is attached (nothing after detach).
 */
public class BasePresenter<V extends BaseView> implements ViewAttachable<V> {
    private V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
        disposables.clear();
    }

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /** Runs the Completable; success reaches onSuccess(null). */
    protected void subscribe(Completable completable, BaseObserver observer) {
        disposables.add(completable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (view != null) {
                        observer.onSuccess(null);
                    }
                }, e -> {
                    if (view != null) {
                        observer.onError(e);
                    }
                }));
    }

    /** Runs the Observable; each item reaches onSuccess. */
    protected <T> void subscribe(Observable<T> observable, BaseObserver observer) {
        disposables.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (view != null) {
                        observer.onSuccess(data);
                    }
                }, e -> {
                    if (view != null) {
                        observer.onError(e);
                    }
                }));
    }

    /** The answer of a subscribed call, on the main thread while the screen is attached. */
    public abstract static class BaseObserver {
        public abstract void onSuccess(Object data);

        public void onError(Throwable e) {
        }
    }
}
