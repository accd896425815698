/*
 * Handles the file code returned by a sign upload. The code is written into the current attachment
 * of DocumentSignActivity, and an update carrying the full attachment list is sent through the
 * static signPresenter. An empty code leaves the attachment unchanged, but the update is still
 * sent. Errors only hide the loading indicator.
 */
package com.belrebex.qoffice.biz.document;

import com.belrebex.base.core.utils.ObjectUtils;
import com.belrebex.protocol.documentasst.DocAsstAttach;
import com.belrebex.protocol.documentasst.DocAsstInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class SignUploadObserver implements Observer<String> {
    final DocumentSignActivity activity;
    SignUploadObserver(DocumentSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        activity.hideLoading();
    }

    @Override
    public void onNext(String fileCode) {
        activity.hideLoading();
        if (!ObjectUtils.isEmpty(fileCode)) {
            ((DocAsstAttach) activity.attachList.get(activity.currentIndex)).setFileCode(fileCode);
        }
        DocAsstInfo info = new DocAsstInfo();
        info.setId(activity.docInfo.getId());
        info.setName(activity.docInfo.getName());
        // The count comes from docInfo's attachment list, while the attachments sent are
        // activity.attachList.
        info.setCount(activity.docInfo.getAttach().size());
        info.setType(activity.docInfo.getType());
        info.setAttach(activity.attachList);
        DocumentSignActivity.signPresenter.updateAttach(info);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
