package com.belrebex.qoffice.biz.contacts.model;

/**
 * One row of an organisation structure list: a department (type 1, branchVo) or a member
 * (type 2, userVo).
 */
public class OrgViewItem {
    public static final int TYPE_BRANCH = 1;
    public static final int TYPE_USER = 2;

    public int type;
    public BranchVo branchVo;
    public UserVo userVo;

    public OrgViewItem(BranchVo branchVo) {
        this.type = TYPE_BRANCH;
        this.branchVo = branchVo;
    }

    public OrgViewItem(UserVo userVo) {
        this.type = TYPE_USER;
        this.userVo = userVo;
    }
}
