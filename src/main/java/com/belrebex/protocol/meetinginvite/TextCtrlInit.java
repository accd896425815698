package com.belrebex.protocol.meetinginvite;

/**
 * The input limits of a text control of the meeting form. MeetingMapper turns it into a
 * TextCtrlInitVo holding that class's defaults; no field is read from it yet.
 */
public class TextCtrlInit {
}
