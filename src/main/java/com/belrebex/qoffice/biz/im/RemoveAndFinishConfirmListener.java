/*
 * On confirm, replaces the activity's users with the task's keep list and then finishes the
 * activity with the loader's orgId.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;

class RemoveAndFinishConfirmListener implements ConfirmDialog.ConfirmListener {
  final RemoveDialogTask task;

  RemoveAndFinishConfirmListener(RemoveDialogTask task) {
    this.task = task;
  }

  @Override
  public void onConfirm() {
    task.loader.activity.users.clear();
    task.loader.activity.users.addAll(task.keepList);
    task.loader.activity.finishWithOrg(task.loader.orgId);
  }
}
