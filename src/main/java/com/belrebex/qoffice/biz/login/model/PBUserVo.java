/*
 * Serializable holder of one user's ids, flags and text fields; every number starts at 0 and every
 * string at "", so a partly filled instance carries no null strings.
 */
package com.belrebex.qoffice.biz.login.model;

import java.io.Serializable;

public class PBUserVo implements Serializable{

    public long id=0;
    public long roleId=0;
    public long adminId=0;
    public long deptId=0;
    public long orgIdPB=0;
    public long orgId=0;
    public int leader=0;
    public int sequence=0;
    public int type=0;
    public int status=0;

    public String uid = "";
    public String name = ""; // 用户姓名
    public String mobile = ""; // 手机号码
    public String levels = "";
    public String joinTime = ""; // 加入部门时间
    public String formalTime = ""; // 转正时间
    public String deptName = ""; // 部门名称
}
