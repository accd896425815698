package com.belrebex.qoffice.biz.contacts.model;

import com.belrebex.router.model.IOrganizationVo;

import java.io.Serializable;

/**
 * One organization the signed-in user belongs to. Passed between screens in Intents and handed to
 * other modules as IOrganizationVo.
 */
public class OrganizationVo implements IOrganizationVo, Serializable {

    /**
     * 组织id
     */
    public long id;
    public String name;
    /**
     * 组织头像地址
     */
    public String avatar;
    /**
     * 行业类型：0 普通组织，1 教育组织
     */
    public int industryType;
    /**
     * 是否允许成员修改个人信息
     */
    public boolean modifyInfo;
    /**
     * 组织地址
     */
    public String address;

    public OrganizationVo() {
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Fills the organisation from the contacts service's record. */
    public void setFromNet(com.belrebex.protocol.contacts.OrgVo org) {
        id = org.getId();
        name = org.getName();
        avatar = org.getAvatar();
        industryType = org.getIndustryType();
        address = org.getAddress();
    }

    /** The organisation as a row of the local database. */
    public com.belrebex.base.core.db.entity.ShareOrganization getFromDb() {
        com.belrebex.base.core.db.entity.ShareOrganization row = new com.belrebex.base.core.db.entity.ShareOrganization();
        row.setOrgId(id);
        row.setName(name);
        row.setAvatar(avatar);
        row.setIndustryType(industryType);
        row.setAddress(address);
        return row;
    }

    /** Fills the organisation from a row of the local database; returns this. */
    public OrganizationVo setFromDb(com.belrebex.base.core.db.entity.ShareOrganization row) {
        id = row.getOrgId();
        name = row.getName();
        avatar = row.getAvatar();
        industryType = row.getIndustryType();
        address = row.getAddress();
        return this;
    }
}
