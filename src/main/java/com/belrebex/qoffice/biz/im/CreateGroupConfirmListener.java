/*
 * Confirm-button callback that, once the user accepts the dialog, has the subscriber's activity
 * create the group for the subscriber's org from the stored user list.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.base.core.widget.dialog.ConfirmDialog;

import java.util.List;

class CreateGroupConfirmListener implements ConfirmDialog.ConfirmListener {

    final NonOrgMembersSubscriber subscriber;
    final List groupUsers;

    CreateGroupConfirmListener(NonOrgMembersSubscriber subscriber, List groupUsers) {
        this.subscriber = subscriber;
        this.groupUsers = groupUsers;
    }

    @Override
    public void onConfirm() {
        subscriber.activity.createGroup(subscriber.orgId, groupUsers);
    }
}
