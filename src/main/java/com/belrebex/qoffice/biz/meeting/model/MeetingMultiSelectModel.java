/*
 * Pairs one MeetingCommonIdValue option with a selected flag and an isForceValue flag for a
 * multi-select list. Both flags default to false. The two-argument constructor sets only the
 * selection, and the three-argument one sets both.
 */
package com.belrebex.qoffice.biz.meeting.model;

import com.belrebex.protocol.meetinginvite.MeetingCommonIdValue;

public class MeetingMultiSelectModel {
    private MeetingCommonIdValue mMeetingCommonIdValue;
    private boolean isSelected                   = false;
    /**
     * Only the three-argument constructor or setForceValue change this from false.
     */
    private boolean isForceValue                 = false;

    public MeetingMultiSelectModel() {
    }

    public MeetingMultiSelectModel(MeetingCommonIdValue meetingCommonIdValue, boolean isSelected) {
        mMeetingCommonIdValue = meetingCommonIdValue;
        this.isSelected = isSelected;
    }

    public MeetingMultiSelectModel(MeetingCommonIdValue meetingCommonIdValue, boolean isSelected, boolean isForceValue) {
        mMeetingCommonIdValue = meetingCommonIdValue;
        this.isSelected = isSelected;
        this.isForceValue = isForceValue;
    }

    public MeetingCommonIdValue getMeetingCommonIdValue() {
        return mMeetingCommonIdValue;
    }

    public boolean isForceValue() {
        return isForceValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setForceValue(boolean forceValue) {
        isForceValue = forceValue;
    }

    public void setMeetingCommonIdValue(MeetingCommonIdValue meetingCommonIdValue) {
        mMeetingCommonIdValue = meetingCommonIdValue;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
