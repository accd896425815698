/*
 * Loads pages of documents for the list screen and carries out per-item actions: dismissing,
 * finishing, and sending for signature. All of these go through the shared DocAsstManager. Each
 * call shows loading, subscribes through RxSchedulers.applySchedulers(), reports errors via
 * ErrorHandler to view.showError, and hides loading on error or completion. Item actions hand the
 * position back through onActionDone so the view can update that row.
 */
package com.belrebex.qoffice.biz.document.docasst;

import android.content.Context;

import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.base.core.util.Triple;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.protocol.documentasst.DocAsstList;
import com.belrebex.qoffice.biz.document.model.DocAsstManager;
import com.belrebex.qoffice.common.AppContext;

import com.belrebex.base.core.ErrorHandler;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class DocAsstListPresenter implements DocAsstListActions {

    private DocAsstListView view;
    private DocAsstManager model;

    /**
     * ctx is not stored; the manager comes from AppContext.
     */
    public DocAsstListPresenter(Context ctx, DocAsstListView view) {
        this.view = view;
        this.model = AppContext.getInstance().getDocAsstManager();
    }

    /**
     * The second element of the result triple carries the total page count passed to showList.
     * Loading is hidden only in onComplete or onError, not after showList.
     */
    public void loadList(Integer type, Integer page, Integer size) {
        view.showLoading();

        model.getDocList(type, page, size)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<Triple<ArrayList<DocAsstList>, IntHolder, LoginResultHolder>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Triple<ArrayList<DocAsstList>, IntHolder, LoginResultHolder> value) {
                        view.showList(value.getFirst(), value.getSecond().getValue());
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

    @Override
    public void dismissItem(Long docId, int position) {
        view.showLoading();

        model.dismissDoc(docId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<LoginResultHolder>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginResultHolder value) {
                        view.onActionDone(position);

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

    @Override
    public void finishItem(Long docId, int position) {
        view.showLoading();

        model.finishDoc(docId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<LoginResultHolder>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginResultHolder value) {
                        view.onActionDone(position);
                        view.hideLoading();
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


    /**
     * Sends the document id for signature under ruleId with content, and on success shows a fixed
     * message.
     */
    public void submitSign(Long id, Long ruleId, String content) {
        view.showLoading();

        model.sendForSign(id, ruleId, content)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<LoginResultHolder>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginResultHolder value) {
                        view.showMessage("送签成功");
                        view.hideLoading();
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
