package com.belrebex.qoffice.biz.contacts.data;

import com.belrebex.qoffice.biz.contacts.data.impl.ContactsCache;
import com.belrebex.qoffice.biz.contacts.model.BranchVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lookups of departments in the local contacts store (ContactsCache).
 */
public class BranchDao {

    /** The department departmentId of orgId, or null when it is not stored. */
    public BranchVo findBranch(long orgId, long departmentId) {
        for (BranchVo branch : ContactsCache.getInstance().getBranches()) {
            if (branch.orgId == orgId && branch.departmentId == departmentId) {
                return branch;
            }
        }
        return null;
    }

    /** The departments of orgId directly under parentId, in stored order; empty if none. */
    public List<BranchVo> findBranches(long orgId, long parentId) {
        List<BranchVo> result = new ArrayList<>();
        for (BranchVo branch : ContactsCache.getInstance().getBranches()) {
            if (branch.orgId == orgId && branch.parentId == parentId) {
                result.add(branch);
            }
        }
        return result;
    }

    /** All stored departments of orgId; empty if none. */
    public List<BranchVo> findBranchesInOrg(long orgId) {
        List<BranchVo> result = new ArrayList<>();
        for (BranchVo branch : ContactsCache.getInstance().getBranches()) {
            if (branch.orgId == orgId) {
                result.add(branch);
            }
        }
        return result;
    }

    /**
     * The given departments of orgId and every department below them; all of the org's
     * departments when ids is null or empty.
     */
    public List<BranchVo> findSubtrees(long orgId, List<Long> ids) {
        List<BranchVo> all = findBranchesInOrg(orgId);
        if (ids == null || ids.isEmpty()) {
            return all;
        }
        List<Long> wanted = new ArrayList<>(ids);
        List<BranchVo> result = new ArrayList<>();
        boolean added = true;
        while (added) {
            added = false;
            for (BranchVo branch : all) {
                if (!result.contains(branch)
                        && (wanted.contains(branch.departmentId) || wanted.contains(branch.parentId))) {
                    result.add(branch);
                    wanted.add(branch.departmentId);
                    added = true;
                }
            }
        }
        return result;
    }
}
