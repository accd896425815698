package com.belrebex.qoffice.biz.main.select;

import android.app.Activity;

import com.belrebex.protocol.entsrv.AdminRole;
import com.belrebex.qoffice.biz.contacts.SelectDepartActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;

/**
 * Opens the one-department picker (SelectDepartActivity) over the departments an admin (uid)
 * may manage in the org: all of them for an org-wide admin, the departments a department admin's
 * role names and those below them. The result comes back to the activity under requestCode
 * with the chosen BranchVo under "userList".
 */
public final class DeptSelector {

    private DeptSelector() {
    }

    public static void selectDept(Activity activity, long orgId, String uid, int requestCode) {
        ArrayList<Long> managed = null;
        if (AccountManager.getInstance().isDeptAdmin(orgId, uid)) {
            AdminRole role = AccountManager.getInstance().loadAdminRoles().get(orgId);
            managed = new ArrayList<>(role.getDeptIds());
        }
        if (managed == null || managed.isEmpty()) {
            SelectDepartActivity.startForResult(activity, orgId, 1, requestCode);
        } else {
            SelectDepartActivity.startWithDepartments(activity, orgId, managed, true, 1, requestCode);
        }
    }
}
