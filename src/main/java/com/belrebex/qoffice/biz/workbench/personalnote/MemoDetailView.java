package com.belrebex.qoffice.biz.workbench.personalnote;

import com.belrebex.qoffice.biz.workbench.model.memo.MemoVO;

/**
 * What MemoDetailPresenter drives on the memo detail screen.
 */
public interface MemoDetailView {

    /** Shows the loaded memo. */
    void showMemo(MemoVO memo);

    /** The memo was deleted: the screen closes and tells its caller that something changed. */
    void finishWithResult();

    void showLoading();

    void hideLoading();

    void showError(String message);
}
