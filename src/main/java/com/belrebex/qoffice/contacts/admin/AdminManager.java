package com.belrebex.qoffice.contacts.admin;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.protocol.entsrv.AdminRole;
import com.belrebex.protocol.entsrv.EntAdminResult;
import com.belrebex.protocol.entsrv.EntSrvClient;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * The signed-in user's admin roles in an organisation (AppContext.getAdminManager()): 0 and 5
 * administer the whole organisation, 1 and 3 the departments their role names. Each ask goes to
 * the server (EntSrv getUserRoles) and the answer is stored with the account's admin roles
 * (AccountManager.loadAdminRoles), which isDeptAdmin and the department picker read.
 */
public class AdminManager {

    /**
     * The user's roles in the org, empty when they are no admin there. Runs the call on the
     * subscribing thread; a failed call gives AceException(ret, message).
     */
    public Observable<List<Integer>> getUserRoles(long orgId) {
        return fetchRole(orgId).map(role -> (List<Integer>) new ArrayList<>(role.getRoles()));
    }

    /**
     * Whether the user may add members to the department of the org: an org-wide admin anywhere
     * in it, a department admin in the departments their role names.
     */
    public Observable<Boolean> canManageDept(long orgId, long deptId) {
        return fetchRole(orgId).map(role -> {
            List<Integer> roles = role.getRoles();
            if (roles.contains(0) || roles.contains(5)) {
                return true;
            }
            return (roles.contains(1) || roles.contains(3)) && role.getDeptIds().contains(deptId);
        });
    }

    private Observable<AdminRole> fetchRole(long orgId) {
        return Observable.fromCallable(() -> {
            ArrayList<Integer> roles = new ArrayList<>();
            ArrayList<Long> deptIds = new ArrayList<>();
            EntAdminResult result = new EntAdminResult();
            int ret = EntSrvClient.get().getUserRoles(orgId, roles, deptIds, result);
            if (ret != 0) {
                throw new AceException(ret, result.getMessage());
            }
            AdminRole role = new AdminRole();
            role.setOrgId(orgId);
            role.setRoles(roles);
            role.setDeptIds(deptIds);
            AccountManager account = AccountManager.getInstance();
            synchronized (account) {
                TreeMap<Long, AdminRole> stored = account.loadAdminRoles();
                stored.put(orgId, role);
                account.setAdminRoles(stored);
            }
            return role;
        });
    }
}
