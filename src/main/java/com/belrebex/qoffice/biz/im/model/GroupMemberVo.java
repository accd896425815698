package com.belrebex.qoffice.biz.im.model;

/**
 * One member of a group chat, as loaded page by page and passed when setting group admins. No
 * caller reads its contents yet.
 */
public class GroupMemberVo {
}
