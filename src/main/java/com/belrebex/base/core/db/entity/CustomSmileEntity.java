package com.belrebex.base.core.db.entity;

/**
 * Database row for one custom smile (sticker) the user added. The custom smile screen lists them
 * and deletes or matches them by icon id.
 */
public class CustomSmileEntity {
    private long iconId;

    public long getIconId() {
        return iconId;
    }

    public void setIconId(long iconId) {
        this.iconId = iconId;
    }

    /** The address of the smiley's picture, as the smiley service gave it. */
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
