/*
 * Confirm action of the removal dialog for a new group: it narrows selectedUsers to the members
 * inside the organization, sets type 5 and the task's organization, and returns the result through
 * complete().
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;

class RemoveConfirmListener implements ConfirmDialog.ConfirmListener {

    final SplitResultRunnable parent;

    RemoveConfirmListener(SplitResultRunnable runnable) {
        parent = runnable;
    }

    @Override
    public void onConfirm() {
        // inside is a separate list built by MemberSplitTask, so clearing selectedUsers first does
        // not empty it.
        parent.task.activity.selectedUsers.clear();
        parent.task.activity.selectedUsers.addAll(parent.inside);
        parent.task.activity.groupType= 5;
        parent.task.activity.orgId=parent.task.orgId;
        parent.task.activity.complete();
    }

}
