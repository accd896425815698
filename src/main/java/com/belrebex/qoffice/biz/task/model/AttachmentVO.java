/*
 * Serializable data holder for one attachment: name, size, type, original and small URLs, local
 * path and a source code. It also carries the IVisibleItem data on which users the attachment
 * applies to. The getters and setters only read and write the fields; no method computes anything.
 */
package com.belrebex.qoffice.biz.task.model;

import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.qoffice.biz.meeting.model.IVisibleItem;

import java.io.Serializable;
import java.util.ArrayList;

public class AttachmentVO implements Serializable, IVisibleItem {
    private String name;

    private long fileSize;

    private String originalUrl;

    private String smallUrl;

    private String fileType;

    private String localPath;

    /**
     * setSource accepts any int; the class does not limit it to the constants below.
     */
    private int source; // 数据来源

    /**
     * Null until setAppliedUsers is called.
     */
    protected ArrayList<MeetInviteMemberVo> appliedUsers;

    /**
     * Starts true, so a new attachment counts as applying to all users until
     * setIsAppliedAllUser(false) is called.
     */
    protected boolean isAppliedAllUser = true;

    /**
     * A String.format template whose two %s placeholders take the width and then the height, in
     * that order.
     */
    public static final String QINIU_THUMBNAILS_SUFFIX = "?imageView2/1/w/%s/h/%s";

    public static final int ATTACHMENT_WIDTH = 80;

    /**
     * Four distinct int codes; setSource and getSource pass the source through without checking it
     * against them.
     */
    public static final int SOURCE_LOCAL_IMG = 1;
    public static final int SOURCE_YC = 2;

    public static final int CAMARA = 3;
    public static final int SCAN = 4;

    public String getFileType() {
        return fileType;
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

    public String getSmallUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public ArrayList<MeetInviteMemberVo> getAppliedUsers() {
        return appliedUsers;
    }

    @Override
    public void setAppliedUsers(ArrayList<MeetInviteMemberVo> appliedUsers) {
        this.appliedUsers = appliedUsers;
    }

    @Override
    public boolean getIsAppliedAllUser() {
        return isAppliedAllUser;
    }

    @Override
    public void setIsAppliedAllUser(boolean appliedAll) {
        this.isAppliedAllUser = appliedAll;
    }
}
