package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/**
 * A file or folder of the cloud disk: where it lives (organisation, share type and share id,
 * parent folder), its id, its path text and thumbnail, whether it sits in the safe area, and what
 * the user may do with it (optType, safeOptType). Serializable so it travels in intents.
 */
public class DiskFileInfoVo extends BaseFileInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long orgId;
    public int shareType;
    public long shareId;
    private long parentId;
    public boolean isSafe;
    /**
     * What the user may do with the file (1 when all operations are allowed).
     */
    public int optType;
    /**
     * The operation level inside the safe area.
     */
    public int safeOptType;
    private String paths;
    private String thumbUrl;

    public DiskFileInfoVo() {
    }

    /**
     * A folder known by its place only (e.g. the parent of a listing).
     */
    public DiskFileInfoVo(long orgId, int shareType, long shareId, long id) {
        this.orgId = orgId;
        this.shareType = shareType;
        this.shareId = shareId;
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public long getShareId() {
        return shareId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
