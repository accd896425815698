package com.belrebex.qoffice.biz.homepage.model;

/**
 * One entry of a portal navigation card, parsed from the element config: icon, name and the link
 * it opens.
 */
public class NavigationVo {
    /**
     * 图标地址
     */
    private String cover;
    private String title;
    /**
     * 点击跳转地址，为空时不跳转
     */
    private String url;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
