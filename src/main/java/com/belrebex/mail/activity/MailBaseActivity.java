package com.belrebex.mail.activity;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.async.task.SimpleCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the mail screens: the app's base activity, with the subscriptions of the screen (disposed
 * on destroy) and background tasks that report back on the UI thread.
 */
public class MailBaseActivity extends AppBaseActivity<Object> {

    protected CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Runs callback.call off the UI thread; the tag names the task in logs.
     */
    protected <T> void submitTask(String tag, SimpleCallback<T> callback) {
        callback.onStart();
        disposables.add(Observable.fromCallable(() -> {
                    T r = callback.call();
                    return new Object[]{r};
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    @SuppressWarnings("unchecked") T v = (T) r[0];
                    callback.onSuccess(v);
                    callback.onFinish();
                }, e -> {
                    callback.onError(e);
                    callback.onFinish();
                }));
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }
}
