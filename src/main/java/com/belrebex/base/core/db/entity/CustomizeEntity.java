package com.belrebex.base.core.db.entity;

/**
 * Local row for one customize (operations) record the server hands out: banners, top-bar entries,
 * search suggestions and the like. type says where it is shown (4: the search screen's "search
 * find" block); content holds its items as JSON.
 */
public class CustomizeEntity {
    private long id;
    private int type;
    private long orgId;
    private String name;
    private String imgUrl;
    private String action;
    private String content;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
