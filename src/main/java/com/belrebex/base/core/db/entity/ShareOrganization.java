/*
 * Plain holder for one organisation's nine values, each stored and returned unchanged by an
 * unchecked getter and setter pair. The no-argument constructor leaves id null, the numeric fields
 * 0 and the text fields null.
 */
package com.belrebex.base.core.db.entity;

/**
 * One organisation of the signed-in user in the local database (the contacts sync saves it;
 * OrganizationCache reads them).
 */
public class ShareOrganization {
    /**
     * Boxed Long, unlike the primitive orgId below, so it can hold null; a new instance starts
     * with null here, while orgId starts at 0.
     */
    private Long id;
    private long orgId;
    private String name;
    private String shortName;
    private String avatar;
    /**
     * Stored as a plain int, like enterpriseType; no range or meaning is checked here, and both
     * are 0 when never set.
     */
    private int industryType;
    private String address;
    private int enterpriseType;
    /**
     * A long that defaults to 0 in a new instance; nothing in this class compares it or advances
     * it.
     */
    private long userVersion;

    public ShareOrganization() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIndustryType() {
        return industryType;
    }

    public void setIndustryType(int industryType) {
        this.industryType = industryType;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getEnterpriseType() {
        return enterpriseType;
    }

    public void setEnterpriseType(int enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    public long getUserVersion() {
        return userVersion;
    }

    public void setUserVersion(long userVersion) {
        this.userVersion = userVersion;
    }
}
