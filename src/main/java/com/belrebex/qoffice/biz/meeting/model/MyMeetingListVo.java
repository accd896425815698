/*
 * Holds one row of the user's meeting list, either a day header string or a meeting item, told
 * apart by type. The String and MeetingListBasicItem constructors set the matching type constant
 * together with the payload. The no-arg constructor leaves type at 0, which matches neither
 * constant, until setType is called.
 */
package com.belrebex.qoffice.biz.meeting.model;

import com.belrebex.protocol.meetinginvite.MeetingListBasicItem;

public class MyMeetingListVo {
    public static final int TYPE_DAY_HEADER = 1;

    public static final int TYPE_MEETING    = 2;

    /**
     * The String constructor sets it; the meeting constructor leaves it null.
     */
    private String     dayHeader;

    private int                 type;

    //会议信息
    private MeetingListBasicItem mBasicItem;

    public MeetingListBasicItem getBasicItem() {
        return mBasicItem;
    }

    public String getDayHeader() {
        return dayHeader;
    }

    public int getType() {
        return type;
    }

    public void setBasicItem(MeetingListBasicItem basicItem) {
        mBasicItem = basicItem;
    }

    public void setDayHeader(String dayHeader) {
        this.dayHeader = dayHeader;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MyMeetingListVo() {

    }

    public MyMeetingListVo(String dayHeader) {
        type = TYPE_DAY_HEADER;
        this.dayHeader = dayHeader;
    }

    public MyMeetingListVo(MeetingListBasicItem basicItem) {
        type = TYPE_MEETING;
        mBasicItem = basicItem;
    }

    public static int getTypeDayHeader() {
        return TYPE_DAY_HEADER;
    }

    public static int getTypeMeeting() {
        return TYPE_MEETING;
    }
}
