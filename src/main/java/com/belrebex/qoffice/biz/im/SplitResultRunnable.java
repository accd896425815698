/*
 * Main-thread step after MemberSplitTask. It hides the progress dialog, then either asks the user
 * to confirm removing outsiders or, when there are none, applies the inside list and completes at
 * once. Both paths end in the same state changes.
 */
package com.belrebex.qoffice.biz.im;

import java.util.List;

class SplitResultRunnable implements Runnable {

    final MemberSplitTask	task;
    final List 			outSide;
    final List 			inside;

    SplitResultRunnable(MemberSplitTask task, List outSide, List inside) {
        this.task = task;
        this.outSide = outSide;
        this.inside = inside;
    }

    public void run() {
        task.activity.hideProgressDialog();
        // An empty outSide means every selected user belongs to the organization, so no
        // confirmation is needed.
        if (outSide.size() > 0) {
            task.activity.showRemoveConfirm(outSide, new RemoveConfirmListener(this));
        } else {
            task.activity.selectedUsers.clear();
            task.activity.selectedUsers.addAll(inside);
            task.activity.groupType= 5;
            task.activity.orgId=task.orgId;
            task.activity.complete();
        }
    }

}
