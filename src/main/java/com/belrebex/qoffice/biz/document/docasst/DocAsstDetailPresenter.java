/*
 * Drives the document detail screen: it loads a document's detail, approves, edits and creates
 * documents, and saves field values. It calls the shared DocAsstManager from AppContext and
 * reports back through DocAsstDetailView. Each request is composed with
 * RxSchedulers.applySchedulers(), and its observer shows errors through ErrorHandler and toggles
 * the loading indicator. Attachments pass down a chain: downloadFile stores a remote file locally,
 * uploadFile sends it and deletes the local copy, and saveFields stores the uploaded value under
 * the local path before the view's submitFields receives all results.
 */
package com.belrebex.qoffice.biz.document.docasst;

import android.content.Context;
import android.util.Pair;

import com.belrebex.base.net.rpc.holder.CreateResultHolder;
import com.belrebex.base.data.model.holder.LoginResultHolder;
import com.belrebex.minisinglesdk.utils.ObjectUtils;
import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.base.core.utils.RxSchedulers;
import com.belrebex.component.task.executor.BackgroundTask;
import com.belrebex.protocol.documentasst.DocAsstDetail;
import com.belrebex.protocol.documentasst.DocAsstInfo;
import com.belrebex.qoffice.biz.clouddisk.DownloadTask;
import com.belrebex.minisinglesdk.model.DownLoadFileInfo;
import com.belrebex.qoffice.biz.document.model.DocAsstManager;
import com.belrebex.qoffice.common.AppContext;

import com.belrebex.base.core.ErrorHandler;

import io.reactivex.observers.DisposableObserver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DocAsstDetailPresenter implements DocAsstMarker {

    /**
     * Package-private so FieldSaveCallback can reach the view to show errors and hide loading.
     */
    DocAsstDetailView view;
    private DocAsstManager model;

    /**
     * The view must also be a Context instance; otherwise the cast throws ClassCastException
     * before the manager is fetched.
     */
    public DocAsstDetailPresenter(DocAsstDetailView view) {
        this.view = view;
        Context context = (Context) view;
        this.model = AppContext.getInstance().getDocAsstManager();
    }

    /**
     * Runs on a background task and starts one save request per entry, each with its own
     * FieldSaveCallback sharing the same results map and latch. With an empty map the latch starts
     * at zero, await returns at once, and the view gets an empty result map. Example: two fields
     * give a latch of 2, and submitFields runs only after both callbacks have counted down.
     */
    public void saveFields(HashMap<String, String> fields, String newRemark) {
        BackgroundTask.create(() -> {
            // Waits until every field has been saved before handing the results to the view
            CountDownLatch latch = new CountDownLatch(fields.size());
            // Filled by the callbacks, keyed by field key, holding the value each save returned
            // rather than the submitted value.
            final HashMap<String, String> results = new HashMap<>();
            Iterator iterator = fields.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                String s = "key:" + key + "   value:" + value;
                // The loop only starts each save; the await below is what waits for them to
                // finish.
                model.saveField(key, value)
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe(new FieldSaveCallback(this, results, entry, latch));
            }
            try {
                // Blocks this background thread, not the UI thread; the view call is then posted
                // back with runOnUiThread.
                latch.await();
                ThreadUtils.runOnUiThread(() -> view.submitFields(results, newRemark));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).execute();
    }

    /**
     * Shows loading, then saves each uploaded value as a one-entry field map, so the indicator
     * stays up until FieldSaveCallback hides it after the save. deleteLocalFile is passed straight
     * to the file manager.
     */
    public void uploadFile(String path, boolean deleteLocalFile, final String remark) {
        this.view.showLoading();
        String s = "path:" + path;
        AppContext.getInstance().getFileManager().uploadFile(path, deleteLocalFile)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new DisposableObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        view.hideLoading();
                        ErrorHandler.handle(e, (code, reason) -> view.showError(reason));
                    }

                    @Override
                    public void onNext(String uploaded) {
                        String value = "value:" + uploaded;
                        HashMap<String, String> map = new HashMap();
                        // The local path becomes the field key; for example, uploading /a/b.pdf
                        // that yields X gives the map {/a/b.pdf=X}.
                        map.put(path, uploaded);
                        saveFields(map, remark);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Downloads url to savePath and, only once the download completes, uploads the saved file with
     * deleteLocalFile true, passing remark on to the field save. A download error just hides
     * loading, so no upload or save follows.
     */
    public void downloadFile(DownLoadFileInfo downLoadFileInfo, String remark) {
        Observable.create(new DownloadTask(downLoadFileInfo.url, downLoadFileInfo.savePath))
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new Observer<DownLoadFileInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(DownLoadFileInfo downLoadFile) {
                        String s = "downLoadFile:" + downLoadFile.toString();
                    }

                    @Override
                    public void onError(Throwable e) {
                        String e1 = "downLoadFile----e:" + e;
                        view.hideLoading();
                    }

                    @Override
                    public void onComplete() {
                        // Uses the requested savePath rather than the emitted info, and runs only
                        // after the download stream completes.
                        uploadFile(downLoadFileInfo.savePath, true, remark);
                    }
                });
    }

    /**
     * Fetches the detail for docId and userId and shows only the pair's first element. Errors go
     * to view.showError; the loading indicator is not touched here.
     */
    public void loadDetail(Long docId, Long userId) {
        model.getDetail(docId, userId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<Pair<DocAsstDetail, LoginResultHolder>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<DocAsstDetail, LoginResultHolder> value) {
                        String s = "value:" + value.first;
                        view.showDetail(value.first);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorHandler.handle(e, (code, reason) -> {
                            view.showError(reason);

                        });
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows the returned holder's text, or a fixed completion message when that text is empty.
     * hideLoading is called from onNext, onError and onComplete, so on success it runs twice.
     */
    public void approve(DocAsstInfo approvalEnt) {
        view.showLoading();
        model.approve(approvalEnt)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<LoginResultHolder>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        String d1 = "d:" + d;
                    }

                    @Override
                    public void onNext(LoginResultHolder value) {
                        if (ObjectUtils.isEmpty(value.getValue())) {
                            view.showMessage("签批完成");
                        } else {
                            view.showMessage(value.getValue());
                        }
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
     * Same flow as approve, but always shows a fixed success message and does not read the
     * returned holder.
     */
    public void editDoc(DocAsstInfo approvalEnt) {
        view.showLoading();
        model.editDoc(approvalEnt)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<LoginResultHolder>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LoginResultHolder value) {
                        view.showMessage("编辑成功");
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
     * The parameter named model is the document to create and shadows the field, hence this.model
     * for the manager. On success it shows a fixed message; the created result in the pair is not
     * read.
     */
    public void createDoc(DocAsstInfo model, long userId, String content) {
        view.showLoading();
        this.model.createDoc(model, userId, content)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Observer<Pair<CreateResultHolder, LoginResultHolder>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Pair<CreateResultHolder, LoginResultHolder> value) {
                        view.showMessage("新建成功");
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
