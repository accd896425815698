package com.belrebex.qoffice.biz.meetingroom;

import com.chinamobile.baas.zhengqibangong.R;

/**
 * How a meeting (room) approval status reads: 0 waiting, 1 approved, 2 rejected.
 */
public final class MeetingStatusUtils {

    public static final int APPROVE_WAITING = 0;
    public static final int APPROVE_PASSED = 1;
    public static final int APPROVE_REJECTED = 2;

    private MeetingStatusUtils() {
    }

    /**
     * {colour, text} resources of an approval status; an unknown status reads as waiting.
     */
    public static int[] getApproveStatusRes(int approveStatus) {
        if (approveStatus == APPROVE_PASSED) {
            return new int[]{R.color.c_a_green, R.string.meeting_approve_passed};
        } else if (approveStatus == APPROVE_REJECTED) {
            return new int[]{R.color.c_a_red, R.string.meeting_approve_rejected};
        }
        return new int[]{R.color.c_caution, R.string.meeting_approve_waiting};
    }
}
