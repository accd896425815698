package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.base.core.utils.RxSchedulers;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Loads and deletes the memo of the memo detail screen through MemoRepository, showing the
 * loading dialog meanwhile; failures go to the view as their message.
 */
public class MemoDetailPresenter {

    private final MemoDetailView view;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Long memoId;

    public MemoDetailPresenter(MemoDetailView view, Long memoId) {
        this.view = view;
        this.memoId = memoId;
    }

    /** The memo to load next; an edit may have moved it to a new id. */
    public void setMemoId(Long memoId) {
        this.memoId = memoId;
    }

    public void loadMemo() {
        view.showLoading();
        disposables.add(MemoRepository.getInstance().getMemo(memoId)
                .compose(RxSchedulers.ioToMain())
                .subscribe(memo -> {
                    view.hideLoading();
                    view.showMemo(memo);
                }, this::onError));
    }

    /** Deletes the memo; on success the screen closes with RESULT_OK. */
    public void deleteMemo(Long memoId, long remindTime) {
        view.showLoading();
        disposables.add(MemoRepository.getInstance().deleteMemo(memoId, remindTime)
                .compose(RxSchedulers.completableSchedulers())
                .subscribe(() -> {
                    view.hideLoading();
                    view.finishWithResult();
                }, this::onError));
    }

    /** Drops the calls still running, so that the closed screen gets no callback. */
    public void detach() {
        disposables.clear();
    }

    private void onError(Throwable e) {
        view.hideLoading();
        view.showError(e.getMessage());
    }
}
