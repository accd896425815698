/*
 * Contract for a user entry that extends Selectable. It combines contact fields (name, mobile,
 * email, phones, title, short number), organization and department placement, a login flag and a
 * SearchType tag.
 */
package com.belrebex.router.model;

public interface IUserVo extends Selectable{
    long getDepartmentId();
    long getUserId();
    String getName();
    String getMobile();
    String getEmail();
    String getUid();
    long getOrgId();
    void setOrgId(long orgId);
    String getRemark();
    void setRemark(String remark);
    SearchType getSearchType();
    void setSearchType(SearchType type);
    String getDepartName();
    void setDepartName(String departName);

    void setDepartmentId(long departId);
    /**
     * Takes a long while getUid returns a String, so each implementation decides how the number
     * maps to the string form.
     */
    void setUid(long id);
    String getWorkPhone();
    String getPhone();
    String getTitle();
    String getShortNum();
    public String getOrgName();

    //判断是否加入企业
    boolean isLogin();

    void setMobile(String mobile);
    void setEmail(String email);
    void setName(String name);
    void setTitle(String title);
    void setWorkPhone(String workPhone);
    void setShortNum(String shortNum);
    public String getVirtualCellPhone();
    public void setVirtualCellPhone(String virtualCellPhone);
    public String getVirtualCode();
    public void setVirtualCode(String virtualCode) ;

    public void setPinyin(String pinyin);
    public void setLogin(boolean login);

    /**
     * Tags an entry as a user, a department or a card result; it is read and written through
     * getSearchType and setSearchType.
     */
    public enum SearchType {User,Department,CARD}
}
