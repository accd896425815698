/*
 * Turns a list of group users from an RxJava stream into the next step of group creation on the
 * activity. An empty or null list creates the group for orgId straight away. A non-empty list is
 * first shown to the user as a removal confirmation.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.base.core.ErrorHandler;
import com.belrebex.protocol.groupstruct.GroupUser;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class NonOrgMembersSubscriber extends DisposableObserver<List<GroupUser>> {
  final SelectCreateGroupOrgActivity activity;
  final long orgId;

  NonOrgMembersSubscriber(SelectCreateGroupOrgActivity activity, long orgId) {
    this.activity = activity;
    this.orgId = orgId;
  }

  @Override
  public void onError(Throwable e) {
    activity.hideProgressDialog();
    ErrorHandler.handle(e, (code, msg) -> {
      activity.showToast(msg);
    });
  }

  @Override
  public void onNext(List<GroupUser> groupUsers) {
    activity.hideProgressDialog();
    // Null counts as empty here, so createGroup may receive null.
    if (groupUsers != null && groupUsers.size() > 0){
      ArrayList<UserVo> users = new ArrayList<>();
      Iterator iterator = groupUsers.iterator();

      while(iterator.hasNext()) {
        GroupUser groupUser = (GroupUser)iterator.next();
        UserVo user = new UserVo();
        user.uid = Long.valueOf(groupUser.getUserId());
        user.name = groupUser.getUserName();
        users.add(user);
      }
      // The dialog shows the UserVo copies, while the listener keeps the original GroupUser list.
      activity.showRemoveConfirm(users, new CreateGroupConfirmListener(this, groupUsers));
    }else{
      activity.createGroup(orgId, groupUsers);
    }
  }

  @Override
  public void onComplete() {
  }
}
