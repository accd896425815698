package com.belrebex.minisinglesdk.model;

/**
 * A file the page works with. openfile reads it from the page's data (a local path, or a url or
 * cloud-disk ids to download from); the upload calls fill name, size and type from the local file
 * and put the server's answer, or the error text, in data before it goes back to the page.
 */
public class FileInfo {
    private String path;
    private String url;
    private String fileId;
    private String nid;
    private String code;
    private String fileName;
    private String fileType;
    private long fileSize;
    private String md5;
    private String userId;
    private String orgId;
    private int type;
    private Object data;
    /** the address the file got when uploaded */
    private String uri;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getFileId() {
        return fileId;
    }

    public String getNid() {
        return nid;
    }

    public String getCode() {
        return code;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getMd5() {
        return md5;
    }

    public String getUserId() {
        return userId;
    }

    public String getOrgId() {
        return orgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
