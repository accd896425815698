package com.belrebex.qoffice.userstatus.model;

/**
 * One status a user has set (busy, on leave, in a meeting ...): its type, text and until when it
 * holds (0 for no end).
 */
public class UserStatusVO {
    public String type;
    public String text;
    public long endTime;
}
