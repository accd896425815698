package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.qoffice.biz.friends.model.FriendVo;
import com.belrebex.router.model.IUserVo;

import java.io.Serializable;

/**
 * One member of an organization's contacts: a user in one department of one org. A person in
 * several orgs or departments has one UserVo per entry. Passed between screens in Intents and
 * Bundles, parsed by Gson from the mini-app bridge, and handed to other modules as IUserVo.
 */
public class UserVo implements IUserVo, Serializable, Comparable<UserVo> {

    /**
     * 用户id
     */
    public long uid;
    public String name;
    /**
     * 工作手机
     */
    public String mobile;
    public String email;
    public long orgId;
    public String orgName;
    public long departmentId;
    /**
     * 部门名称，可能是完整路径（"总部-销售-华东"）
     */
    public String departName;
    /**
     * 所在部门本身的名称
     */
    public String srcDepartName;
    /**
     * 部门排序号
     */
    public int sequence;
    /**
     * 职务
     */
    public String title;
    /**
     * 0 女，其他为男
     */
    public int sex;
    /**
     * 与当前人员的上下级关系，如"直属上级"
     */
    public String subordinateType;
    /**
     * 自定义字段，JSON 对象文本（字段名 -> 值）
     */
    public String customField;
    public String fax;
    public String homePhone;
    public String personalCellPhone;
    public String shortNum;
    public String shortNum2;
    public String workPhone;
    public String workPhone2;
    public String virtualCellPhone;
    public String virtualCode;
    /**
     * 是否已加入企业（登录过）
     */
    public boolean isLogin;
    public String remark;
    public String pinyin;
    public SearchType searchType;
    /**
     * 汇报对象（上级领导）的 uid，逗号分隔
     */
    public String leaderUids;

    public UserVo() {
    }

    /**
     * Fills uid, name and mobile from a friend who is not in the contacts. The friend's uid is
     * the numeric user id as text.
     */
    public void setFromFriend(FriendVo friend) {
        uid = Long.parseLong(friend.getUid());
        name = friend.getName();
        mobile = friend.getMobile();
    }

    /**
     * Natural order used when the contacts setting asks for sorting: by pinyin, then name; null
     * values sort first.
     */
    @Override
    public int compareTo(UserVo other) {
        int result = compareText(pinyin, other.pinyin);
        return result != 0 ? result : compareText(name, other.name);
    }

    private static int compareText(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    @Override
    public long getDepartmentId() {
        return departmentId;
    }

    @Override
    public void setDepartmentId(long departId) {
        this.departmentId = departId;
    }

    @Override
    public long getUserId() {
        return uid;
    }

    /**
     * The uid as text, e.g. 1001 gives "1001".
     */
    @Override
    public String getUid() {
        return String.valueOf(uid);
    }

    @Override
    public void setUid(long id) {
        this.uid = id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMobile() {
        return mobile;
    }

    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public long getOrgId() {
        return orgId;
    }

    @Override
    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    @Override
    public String getOrgName() {
        return orgName;
    }

    @Override
    public String getRemark() {
        return remark;
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public SearchType getSearchType() {
        return searchType;
    }

    @Override
    public void setSearchType(SearchType type) {
        this.searchType = type;
    }

    @Override
    public String getDepartName() {
        return departName;
    }

    @Override
    public void setDepartName(String departName) {
        this.departName = departName;
    }

    @Override
    public String getWorkPhone() {
        return workPhone;
    }

    @Override
    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    /**
     * The phone of a contact is the work mobile.
     */
    @Override
    public String getPhone() {
        return mobile;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getShortNum() {
        return shortNum;
    }

    @Override
    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    @Override
    public void setLogin(boolean login) {
        this.isLogin = login;
    }

    @Override
    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    @Override
    public void setVirtualCellPhone(String virtualCellPhone) {
        this.virtualCellPhone = virtualCellPhone;
    }

    @Override
    public String getVirtualCode() {
        return virtualCode;
    }

    @Override
    public void setVirtualCode(String virtualCode) {
        this.virtualCode = virtualCode;
    }

    @Override
    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * Fills the record from the contacts service's member record in org (org may be null: the
     * caller sets the org).
     */
    public void setFromNet(com.belrebex.protocol.contacts.OrgVo org, com.belrebex.protocol.contacts.User user) {
        if (org != null) {
            orgId = org.getId();
            orgName = org.getName();
        }
        uid = user.getUid();
        name = user.getName();
        departmentId = user.getDepartmentId();
        mobile = user.getMobile();
        email = user.getEmail();
        title = user.getTitle();
        sequence = user.getSequence();
        sex = user.getSex();
        workPhone = user.getWorkPhone();
        shortNum = user.getShortNum();
        virtualCellPhone = user.getVirtualCellPhone();
        virtualCode = user.getVirtualCode();
        pinyin = user.getPinyin();
        leaderUids = user.getLeaderUids();
    }

    /** The record as a row of the local database. */
    public com.belrebex.base.core.db.generator.User getFromDb() {
        com.belrebex.base.core.db.generator.User row = new com.belrebex.base.core.db.generator.User();
        row.setUid(uid);
        row.setOrgId(orgId);
        row.setDepartmentId(departmentId);
        row.setName(name);
        row.setPinyin(pinyin);
        row.setMobile(mobile);
        row.setEmail(email);
        row.setTitle(title);
        row.setSequence(sequence);
        row.setSex(sex);
        row.setWorkPhone(workPhone);
        row.setShortNum(shortNum);
        row.setVirtualCellPhone(virtualCellPhone);
        row.setVirtualCode(virtualCode);
        row.setLeaderUids(leaderUids);
        row.setLogin(isLogin);
        return row;
    }

    /** Fills the record from a row of the local database; returns this. */
    public UserVo setFromDb(com.belrebex.base.core.db.generator.User row) {
        uid = row.getUid();
        orgId = row.getOrgId();
        departmentId = row.getDepartmentId();
        name = row.getName();
        pinyin = row.getPinyin();
        mobile = row.getMobile();
        email = row.getEmail();
        title = row.getTitle();
        sequence = row.getSequence();
        sex = row.getSex();
        workPhone = row.getWorkPhone();
        shortNum = row.getShortNum();
        virtualCellPhone = row.getVirtualCellPhone();
        virtualCode = row.getVirtualCode();
        leaderUids = row.getLeaderUids();
        isLogin = row.getLogin();
        return this;
    }
}
