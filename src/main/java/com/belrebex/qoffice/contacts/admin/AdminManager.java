package com.belrebex.qoffice.contacts.admin;

import com.belrebex.protocol.entsrv.AdminRole;
import com.belrebex.qoffice.biz.contacts.cache.ContactsService;
import com.belrebex.qoffice.biz.login.session.AccountManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import io.reactivex.Observable;

/**
 * The signed-in user's admin roles in an organisation (AppContext.getAdminManager()): 0 and 5
 * administer the whole organisation, 1 and 3 the departments their role names. Each ask goes to
 * the server (EntSrv getUserRoles, through ContactsService.fetchOrgRoles) and the answer is stored with the account's admin roles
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
        return fetchRole(orgId).map(role -> AccountManager.getInstance()
                .getAdminLevel(orgId, deptId, AccountManager.getInstance().getUid()) >= 0);
    }

    private Observable<AdminRole> fetchRole(long orgId) {
        return ContactsService.getInstance().fetchOrgRoles(new ArrayList<>(Collections.singletonList(orgId))).map(roles -> {
            AdminRole role = roles.get(orgId);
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
