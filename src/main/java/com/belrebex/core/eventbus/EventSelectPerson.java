/*
 * Mutable event describing a selection from contacts. It can hold user, branch, organization and
 * other org references, id values, and a set of boolean flags for what was clicked or searched.
 * Every field is public. The constructors set at most userVo, so senders fill the rest directly.
 * Fields left unset stay null, 0 or false, and receivers need to test the fields they rely on.
 */
package com.belrebex.core.eventbus;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.OrganizationVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.BaasOrgVo;
import com.belrebex.qoffice.biz.zhuanban.data.model.ZBOrgVo;
import com.belrebex.router.model.IUserVo;

import java.util.ArrayList;
import java.util.List;

public class EventSelectPerson {
    public long allBranchId;
    public List<Long> allBranchIdList;
    public BaasOrgVo baasOrgVo;
    public ArrayList<BaasOrgVo> baasOrgs;
    public BranchVo branchVo;
    public long groupId;
    public boolean isAdd;
    public boolean isClickCard;
    public boolean isClickFriend;
    public boolean isClickGroup;
    public boolean isClickLatestReceiver;
    public boolean isClickOtherOrg;
    public boolean isClickPhone;
    public boolean isClickTagReceiver;
    public ArrayList<UserVo> latestUserList;
    public long orgId;
    public OrganizationVo orgVo;
    public boolean searchMoreDept;
    public boolean searchMoreFriend;
    public boolean searchMoreMobile;
    public boolean searchMoreNetData;
    public boolean searchMoreRolodex;
    public boolean searchMoreShareUser;
    public boolean searchMoreTrib;
    public boolean searchMoreUser;
    public BranchVo selectBranch;
    public long tagId;
    public List<UserVo> userList;
    public IUserVo userVo;
    public ZBOrgVo zbOrgVo;
    /**
     * The explicit false matches the boolean default, so it changes nothing at construction.
     */
    public boolean isShare = false;

    public EventSelectPerson() {
    }

    /**
     * Only userVo is set. Every other field keeps its default.
     */
    public EventSelectPerson(IUserVo userVo) {
        this.userVo = userVo;
    }
}
