package com.belrebex.protocol.portal;

import java.util.TreeMap;

/**
 * A portal content request: which data source (id) to read for which org, the element type it is
 * shown in, the page wanted and its size, and extra parameters (mobile, account ...) sorted by key.
 */
public class AppRequest {
    private long id;
    private long orgId;
    private int elementType;
    private int currentPage;
    private int pageSize;
    private TreeMap<String, String> otherParams;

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

    public int getElementType() {
        return elementType;
    }

    public void setElementType(int elementType) {
        this.elementType = elementType;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public TreeMap<String, String> getOtherParams() {
        return otherParams;
    }

    public void setOtherParams(TreeMap<String, String> otherParams) {
        this.otherParams = otherParams;
    }
}
