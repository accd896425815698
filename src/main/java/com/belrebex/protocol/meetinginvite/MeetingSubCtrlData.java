package com.belrebex.protocol.meetinginvite;

/**
 * The control settings of a child row of the meeting-creation form (CreateMeetingListVo). No reader
 * in the app takes a field from it yet.
 */
public class MeetingSubCtrlData {
}
