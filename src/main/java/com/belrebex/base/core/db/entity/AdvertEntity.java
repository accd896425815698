package com.belrebex.base.core.db.entity;

/**
 * A splash-screen advert of an organisation, as cached on the device: its image, how long the
 * splash shows it, whether it can be skipped (over == 0) and the action a tap opens.
 */
public class AdvertEntity {
    private long id;
    private long orgId;
    private int type;
    private String imgUrl;
    private int splashScreenTime;
    private int over;
    private String action;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSplashScreenTime() {
        return splashScreenTime;
    }

    public void setSplashScreenTime(int splashScreenTime) {
        this.splashScreenTime = splashScreenTime;
    }

    public int getOver() {
        return over;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
