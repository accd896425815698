/*
 * Runs on a background thread. It asks the user service, via filterUsers, which outSide uids
 * belong to the organization, and adds those to the shared selectedUids set built by the activity.
 * It then partitions activity.selectedUsers into outSide and inSide by membership in that set. The
 * split is posted to the main thread as a SplitResultRunnable, because only there may dialogs be
 * shown.
 */
package com.belrebex.qoffice.biz.im;

import com.belrebex.minisinglesdk.utils.ThreadUtils;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

import com.belrebex.qoffice.common.ServiceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class MemberSplitTask implements Runnable {

    final CreateGroupTypeActivity activity;
    final List uids;
    final long orgId;
    final Set selectedUids;

    MemberSplitTask(CreateGroupTypeActivity activity, List uids, long orgId, Set selectedUids) {
        this.activity = activity;
        this.uids = uids;
        this.orgId = orgId;
        this.selectedUids = selectedUids;
    }

    public void run() {
        // Only results whose orgId equals this task's orgId are added, so users the service
        // returns for another organization stay outside.
        List<UserVo> userVos = ServiceManager.getInstance().getUserService().filterUsers(uids, orgId);
        if (userVos != null && userVos.size() > 0) {
            for (UserVo vo : userVos) {
                if (vo.orgId == orgId) {
                    selectedUids.add(vo.uid);
                }
            }
        }

        List<UserVo> outSide = new ArrayList<>()   ;

        List<UserVo> inSide = new ArrayList<>();
        // Example: selectedUids {self, B} and selection [self, B, C] with C not returned by the
        // service give inSide [self, B] and outSide [C].
        for (UserVo vo:activity.selectedUsers) {
if (!selectedUids.contains(vo.uid)) {
                outSide.add(vo);
            } else {
                inSide.add(vo);
            }
        }
        ThreadUtils.runOnMain(new SplitResultRunnable(this, outSide, inSide));
    }

}
