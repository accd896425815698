/*
 * Holds one row of the USER table as plain fields that UserDao copies to and from its columns. id
 * is the database key, while uid, orgId and departmentId together identify the row under UserDao's
 * unique index, so one uid can appear once per department.
 */
package com.belrebex.base.core.db.generator;

/**
 * One org member record in the local database: a person in one department of one organisation
 * (the contacts sync saves them; UserVo.getFromDb / setFromDb convert).
 */
public class User {
    /**
     * Boxed so it can be null before the first insert; UserDao then leaves _id unbound, lets
     * SQLite pick an AUTOINCREMENT value and writes that value back here.
     */
    private Long id;
    /**
     * The combination of uid, orgId and departmentId must be unique across the table; the index
     * rejects a second row with the same three values.
     */
    private long uid;
    private long orgId;
    private long departmentId;
    private String name;
    private String pinyin;
    private String mobile;
    private String email;
    private String title;
    /**
     * Like sex, this is a primitive, so it is stored as a NOT NULL integer and reads back as 0 if
     * it was never set.
     */
    private int sequence;
    private int sex;
    private String workPhone;
    private String shortNum;
    private String virtualCellPhone;
    private String virtualCode;
    private String leaderUids;
    /**
     * Stored as the integer 1 or 0; any nonzero stored value reads back as true.
     */
    private boolean login;

    /**
     * UserDao.readEntity needs this no-argument constructor to build an empty object before
     * filling it from the cursor.
     */
    public User() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public String getVirtualCellPhone() {
        return virtualCellPhone;
    }

    public void setVirtualCellPhone(String virtualCellPhone) {
        this.virtualCellPhone = virtualCellPhone;
    }

    public String getVirtualCode() {
        return virtualCode;
    }

    public void setVirtualCode(String virtualCode) {
        this.virtualCode = virtualCode;
    }

    public String getLeaderUids() {
        return leaderUids;
    }

    public void setLeaderUids(String leaderUids) {
        this.leaderUids = leaderUids;
    }

    /**
     * Named getLogin rather than isLogin, and UserDao calls it by this name.
     */
    public boolean getLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
