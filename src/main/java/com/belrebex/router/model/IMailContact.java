/*
 * Serializable contract for a mail contact record: a numeric id plus mobile, email, name, remark
 * and uid strings, each exposed as a getter and setter pair.
 */
package com.belrebex.router.model;

import java.io.Serializable;

public interface IMailContact extends Serializable {

    public long getId() ;

    public void setId(long id) ;

    //手机号码
    public String getMobile() ;

    public void setMobile(String mobile) ;

    //邮箱账号
    public String getEmail() ;

    public void setEmail(String email) ;

    //用户名
    public String getName() ;

    public void setName(String name) ;

    //补充描述
    public String getRemark() ;

    public void setRemark(String remark) ;

    //用户唯一标示id
    public String getUid() ;

    public void setUid(String uid) ;

    /**
     * Takes another IMailContact instance; what it copies is left to each implementation.
     */
    public void setIMailContact(IMailContact mailContact);
}
