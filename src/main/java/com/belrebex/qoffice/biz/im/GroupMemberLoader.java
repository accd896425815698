/*
 * Background job that works out which of the activity's selected users to remove and which to keep
 * for one org, then passes both lists to the UI thread. It asks the user manager to filter the
 * candidate uids against the org and adds those in the org to the shared selectedUids set. It then
 * splits selectedUsers by whether each uid is in that set.
 */
package com.belrebex.qoffice.biz.im;

import app.core.common.component.AppComponent;

import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

class GroupMemberLoader implements Runnable {
  final SelectCreateGroupOrgActivity activity;
  final List uidList;
  final long orgId;
  final Set selectedUids;

  GroupMemberLoader(SelectCreateGroupOrgActivity activity, List uidList, long orgId, Set selectedUids) {
    this.activity = activity;
    this.uidList = uidList;
    this.orgId = orgId;
    this.selectedUids = selectedUids;
  }

  @Override
  public void run() {
    List users = AppComponent.getInstance().getUserManager().filterUsers(uidList, orgId);
    if (users != null && users.size() > 0) {
      Iterator removeUsers = users.iterator();

      while (removeUsers.hasNext()) {
        UserVo user = (UserVo) removeUsers.next();
        // Only results whose orgId equals the chosen org join the keep set. A null or empty result
        // adds nothing, so every candidate ends up in removeUsers.
        if (user.orgId == orgId) {
          selectedUids.add(user.uid);
        }
      }
    }
    List removeUsers = new ArrayList();
    List currentUsers = new ArrayList();
    Iterator removeIterator = activity.selectedUsers.iterator();

    while (removeIterator.hasNext()) {
      UserVo currentUser = (UserVo) removeIterator.next();
      if (!selectedUids.contains(currentUser.uid)) {
        removeUsers.add(currentUser);
      } else {
        currentUsers.add(currentUser);
      }
    }

    // The dialog and list changes that follow touch views, so they are posted to the main thread.
    ThreadUtils.runOnUiThread(new RemoveDialogTask(this, removeUsers, currentUsers));
  }
}
