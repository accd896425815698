/*
 * Observes the member list emitted by changeGroupOrg for an existing group. An empty or null list
 * goes straight to createGroup. Otherwise each entry becomes a UserVo holding only its parsed uid
 * and name, for the removal dialog. Confirming that dialog through UpgradeConfirmListener passes
 * the original GroupUser list to createGroup. Errors hide the progress dialog and show a toast.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;

class GroupUsersSubscriber extends DisposableObserver<List<GroupUser>> {

    final CreateGroupTypeActivity activity;
    final long orgId;

    GroupUsersSubscriber(CreateGroupTypeActivity activity, long orgId) {
        super();
        this.activity = activity;
        this.orgId = orgId;
    }

    @Override
    public void onNext(List<GroupUser> groupUsers) {
        activity.hideProgressDialog();
        // A null list also lands here and is safe, because createGroup treats null as no members.
        if (groupUsers == null || groupUsers.size() <= 0) {
            activity.createGroup(orgId, groupUsers);
        } else {
            // 提示不属于本组织的用户应该移除
            List<UserVo> userVos = new ArrayList<>();
            UserVo vo;
            for (GroupUser user:groupUsers) {
                vo =new UserVo();
                vo.uid = Long.valueOf(user.getUserId());
                vo.name = user.getUserName();
userVos.add(vo);

}
            activity.showRemoveConfirm(userVos, new UpgradeConfirmListener(this, groupUsers));
        }
    }

    @Override
    public void onError(Throwable e) {
        activity.hideProgressDialog();
        ErrorHandler.handle(e, (code, msg) -> activity.showToast(msg));
    }

    /**
     * The result is fully handled in onNext, so completion needs no action.
     */
    @Override
    public void onComplete() {
        // Do noting.
    }

}
