/*
 * Runs on the UI thread after members are sorted. It hides the progress dialog, then either asks
 * the user to confirm removing outside members or, if there are none, replaces users with the kept
 * list and finishes with the org.
 */
package com.belrebex.qoffice.biz.im;

import java.util.List;

class RemoveDialogTask implements Runnable {
  final GroupMemberLoader loader;
  final List removeList;
  final List keepList;

  RemoveDialogTask(GroupMemberLoader loader, List removeList, List keepList) {
    this.loader = loader;
    this.removeList = removeList;
    this.keepList = keepList;
  }

  @Override
  public void run() {
    loader.activity.hideProgressDialog();
    if (removeList.size() > 0) {
      loader.activity.showRemoveConfirm(removeList, new RemoveAndFinishConfirmListener(this));
    } else {
      loader.activity.users.clear();
      loader.activity.users.addAll(keepList);
      loader.activity.finishWithOrg(loader.orgId);
    }
  }
}
