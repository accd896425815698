package com.belrebex.protocol.meetinginvite;

/**
 * Basic information of one meeting in the meeting list, held by MyMeetingListVo rows.
 */
public class MeetingListBasicItem {
}
