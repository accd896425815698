package com.belrebex.qoffice.biz.im.model;

/**
 * A group chat: its conversation id, the org it belongs to, and how member names are shown.
 */
public class GroupVo {
    /**
     * 群id（会话id）
     */
    public long cid;
    /**
     * 所属组织id，0 表示不属于任何组织
     */
    public long orgId;
    /**
     * 群名称
     */
    public String name;
    /**
     * 是否只显示群昵称
     */
    public boolean onlyShowNick;
}
