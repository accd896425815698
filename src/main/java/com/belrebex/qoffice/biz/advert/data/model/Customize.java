package com.belrebex.qoffice.biz.advert.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One customize (operations) record as the screens show it: a banner or entry with its name,
 * image and action (the address or route it opens), and for the search screen the list of
 * suggested searches ("search finds") it carries.
 */
public class Customize {
    private String name;
    private String imgUrl;
    private String action;
    private List<SearchFind> searchFinds = new ArrayList<>();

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

    /**
     * Never null.
     */
    public List<SearchFind> getSearchFinds() {
        return searchFinds;
    }

    public void setSearchFinds(List<SearchFind> searchFinds) {
        this.searchFinds = searchFinds == null ? new ArrayList<>() : searchFinds;
    }

    /**
     * A suggested search on the search screen: a title with an icon that opens action.
     */
    public static class SearchFind {
        private String name;
        private String iconUrl;
        private String action;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }
    }
}
