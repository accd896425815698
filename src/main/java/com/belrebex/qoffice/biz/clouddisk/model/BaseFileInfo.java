package com.belrebex.qoffice.biz.clouddisk.model;

import java.io.Serializable;

/**
 * What every downloadable file shows: its id, name, size in bytes and content hash, and the local
 * path of a copy already on the device (null when none).
 */
public class BaseFileInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public long id;
    public String name;
    public long fileSize;
    public String hashval;
    protected String filePath;

    public long getFileSize() {
        return fileSize;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
