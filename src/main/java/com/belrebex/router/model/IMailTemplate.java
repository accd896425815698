/*
 * Serializable contract for a mail template record with id, name, remark, uid and content, each
 * exposed as a getter and setter pair.
 */
package com.belrebex.router.model;

import java.io.Serializable;

public interface IMailTemplate extends Serializable{
    //获取id
    public long getId() ;
    //获取名称
    public String getName() ;
    //获取补充描述
    public String getRemark() ;
    //获取用户唯一标示id
    public String getUid() ;
    //获取邮箱模板内容
    public String getContent() ;
    //设置id
    public void setId(long id) ;
    //设置名称
    public void setName(String name) ;
    //设置补充描述
    public void setRemark(String remark) ;
    //设置用户唯一标示id
    public void setUid(String uid);
    //设置邮箱模板内容
    public void setContent(String content);

    /**
     * Accepts another IMailTemplate; how its values are applied is left to each implementation.
     */
    public void setIMailTemplate(IMailTemplate template);
}
