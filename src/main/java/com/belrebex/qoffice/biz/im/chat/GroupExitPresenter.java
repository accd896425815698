/*
 * Leaves a group through the IM data source and reports back to the attached GroupExitView. On
 * success it passes the same group id to onGroupExited; on failure it hands ErrorHandler's message
 * to showError.
 */
package com.belrebex.qoffice.biz.im.chat;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.qoffice.common.AppContext;

import com.belrebex.base.core.ErrorHandler;

public class GroupExitPresenter extends BasePresenter<GroupExitView> {
    public void exitGroup(long groupId, String accountName) {
        subscribe(AppContext.getInstance().getImDataSource().exitGroup(groupId, accountName), new BasePresenter.BaseObserver() {
            @Override
            public void onSuccess(Object data) {
                GroupExitPresenter.this.getView().onGroupExited(groupId);
            }

            @Override
            public void onError(Throwable e) {
                ErrorHandler.handle(e, (code, msg) -> GroupExitPresenter.this.getView().showError(msg));
            }
        });
    }
}
