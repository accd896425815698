/*
 * One row of the selection list: type picks the row kind from the ITEM_ constants. Each
 * constructor fills the one payload field that kind uses and leaves the others null. The fragment
 * builds these rows, and its collection of selectable users reads only ITEM_USER rows.
 */
package com.belrebex.qoffice.biz.zhuanban.data.model;

import com.belrebex.qoffice.biz.contacts.model.BranchVo;
import com.belrebex.qoffice.biz.contacts.model.UserVo;

public class ZhuanBanViewItem {

    public static final int ITEM_BRANCH = 0;
    public static final int ITEM_SELECT_ALL = 1;
    public static final int ITEM_TITLE = 2;
    public static final int ITEM_USER = 3;
    public static final int ITEM_LEADER_INFO = 4;
    public static final int ITEM_ZHUANBAN = 5;
    public static final int ITEM_ORG = 6;

    public int type = -1;
    public String title;

    public UserVo userVo;

    public BranchVo branchVo;

    public ZBOrgVo zbOrgVo;

    public boolean isChecked;

    public ZhuanBanViewItem(String title) {
        this.title = title;
        this.type = ITEM_TITLE;
    }

    /**
     * For rows with no payload, such as the ITEM_SELECT_ALL row that the fragment adds above the
     * leader members.
     */
    public ZhuanBanViewItem(int type) {
        this.type = type;
    }

    public ZhuanBanViewItem(BranchVo branchVo) {
        this.branchVo = branchVo;
        this.type = ITEM_BRANCH;
    }

    public ZhuanBanViewItem(ZBOrgVo orgVo) {
        this.zbOrgVo = orgVo;
        this.type = ITEM_ZHUANBAN;
    }

    public ZhuanBanViewItem(UserVo leaderVo) {
        this.userVo = leaderVo;
        this.type = ITEM_USER;
    }

    /**
     * Lets a user row take another kind. The fragment uses ITEM_LEADER_INFO for the person at the
     * top of the superiors list, which keeps that person out of the selectable users.
     */
    public ZhuanBanViewItem(UserVo userVo, int type) {
        this.userVo = userVo;
        this.type = type;
    }

    public BaasOrgVo baasOrgVo;

    public ZhuanBanViewItem(BaasOrgVo orgVo) {
        this.baasOrgVo = orgVo;
        this.type = ITEM_ORG;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
