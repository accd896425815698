package com.belrebex.protocol.meetinginvite;

/**
 * A comment on a meeting invitation, shown as a comment row of the meeting-creation list
 * (CreateMeetingListVo). No reader in the app takes a field from it yet.
 */
public class MeetingComment {
}
