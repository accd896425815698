/*
 * Loads the record history of one document a page at a time through DocAsstManager. Each page and
 * its total page count are passed to DocAsstRecordView. Loading is shown before the request and
 * hidden on error or completion, and errors reach the view through ErrorHandler.
 */
package com.belrebex.qoffice.biz.document.docasst;

import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.base.core.util.Triple;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.documentasst.DocAsstRecord;
import com.belrebex.qoffice.biz.document.model.DocAsstManager;
import com.belrebex.qoffice.common.AppContext;

import com.belrebex.base.core.ErrorHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class DocAsstRecordPresenter {
    private DocAsstRecordView view;
    private DocAsstManager model;

    public DocAsstRecordPresenter(DocAsstRecordView view) {
        this.view = view;
        this.model = AppContext.getInstance().getDocAsstManager();
    }

    public void loadRecords(Long docId, Integer page, Integer type) {
        view.showLoading();

        // Each request asks for 20 records per page; value.getSecond() holds the total page count.
        model.getRecords(docId, page, 20).compose(RxSchedulers.applySchedulers()).subscribe(new Observer<Triple<ArrayList<DocAsstRecord>, IntHolder, LoginResultHolder>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Triple<ArrayList<DocAsstRecord>, IntHolder, LoginResultHolder> value) {
                view.showRecords(value.getFirst(), value.getSecond().getValue());
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                ErrorHandler.handle(e, (code, reason) -> view.showError(reason));
            }

            @Override
            public void onComplete() {
                view.hideLoading();
            }
        });
    }
}
