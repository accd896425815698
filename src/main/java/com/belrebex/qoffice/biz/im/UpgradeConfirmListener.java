/*
 * Confirm action of the removal dialog for an existing group. It forwards the GroupUser list
 * received by the subscriber, unchanged, to createGroup with the subscriber's organization id.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;

import java.util.List;

class UpgradeConfirmListener implements ConfirmDialog.ConfirmListener {

    final GroupUsersSubscriber 	subscriber;
    final List 				groupUsers;

    UpgradeConfirmListener(GroupUsersSubscriber subscriber, List groupUsers) {
        this.subscriber = subscriber;
        this.groupUsers = groupUsers;
    }

    @Override
    public void onConfirm() {

        subscriber.activity.createGroup(subscriber.orgId, groupUsers);
    }

}
