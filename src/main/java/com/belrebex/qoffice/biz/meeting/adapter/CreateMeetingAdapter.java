package com.belrebex.qoffice.biz.meeting.adapter;

/**
 * Row types of the meeting-creation list (CreateMeetingListVo.type). The list screen itself is not
 * in the app (CreateMeetActivity is a plain form), so only the type a row model fixes is here.
 */
public class CreateMeetingAdapter {
    /** a comment row, made by CreateMeetingListVo(MeetingComment) */
    public static final int TYPE_COMMENT = 1;
}
