/*
 * Observes the save of one field started by DocAsstDetailPresenter.saveFields. On each result it
 * records the returned value under the entry's key in the shared results map, then counts down the
 * shared latch that saveFields waits on. Errors and completion reach the presenter's view, which
 * shows the error reason and hides loading.
 */
package com.belrebex.qoffice.biz.document.docasst;

import android.util.Pair;

import com.belrebex.base.data.model.holder.LoginResultHolder;

import com.belrebex.base.core.ErrorHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

class FieldSaveCallback implements Observer<Pair<LoginResultHolder, LoginResultHolder>> {
    final DocAsstDetailPresenter presenter;
    /**
     * Shared by every callback of one saveFields call and read by saveFields after the latch
     * opens.
     */
    final Map results;
    final Map.Entry entry;
    final CountDownLatch latch;

    FieldSaveCallback(DocAsstDetailPresenter presenter, Map results, Map.Entry entry, CountDownLatch latch) {
        this.presenter = presenter;
        this.results = results;
        this.entry = entry;
        this.latch = latch;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Pair<LoginResultHolder, LoginResultHolder> value) {
        // Puts before counting down, so the thread returning from await sees this entry;
        // CountDownLatch guarantees that ordering.
        results.put(entry.getKey(), value.first.getValue());
        latch.countDown();
    }

    @Override
    public void onError(Throwable e) {
        ErrorHandler.handle(e, (code, reason) -> {
            presenter.view.showError(reason);
            presenter.view.hideLoading();
        });
    }

    @Override
    public void onComplete() {
        presenter.view.hideLoading();
    }
}
