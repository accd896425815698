/*
 * Holds one row of the meeting-creation list: a key, a display name, an int type that selects how
 * the row is handled, show and required flags, and optional nested rows in children. Two generic
 * slots carry per-row payloads, data of type T and createData of type V, next to an extData string
 * and three protocol objects for a comment, control data and sub-control data. The constructors
 * only seed the type, or the type plus the comment, and every other field is filled through
 * setters afterwards.
 */
package com.belrebex.qoffice.biz.meeting.model;

import com.belrebex.protocol.meetinginvite.MeetingComment;
import com.belrebex.protocol.meetinginvite.MeetingCtrlData;
import com.belrebex.protocol.meetinginvite.MeetingSubCtrlData;
import com.belrebex.qoffice.biz.meeting.adapter.CreateMeetingAdapter;

import java.util.List;

public class CreateMeetingListVo<T, V> {

    private String              key;
    private String              name;
    /**
     * Nested rows use the raw type, so their T and V are not checked against this row's.
     */
    private List<CreateMeetingListVo> children;

    private int                 type;
    /**
     * Rows start visible and not required until a caller changes these flags.
     */
    private boolean             isShow = true;
    private boolean             isRequired = false;

    private T data;

    private String              extData;

    private V createData;

    private MeetingComment mComment;

    private MeetingCtrlData mMeetingCtrlData;

    private MeetingSubCtrlData mMeetingSubCtrlData;

    public List<CreateMeetingListVo> getChildren() {
        return children;
    }

    public MeetingComment getComment() {
        return mComment;
    }

    public V getCreateData() {
        return createData;
    }

    public T getData() {
        return data;
    }

    public String getExtData() {
        return extData;
    }

    public String getKey() {
        return key;
    }

    public MeetingCtrlData getMeetingCtrlData() {
        return mMeetingCtrlData;
    }

    public MeetingSubCtrlData getMeetingSubCtrlData() {
        return mMeetingSubCtrlData;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setChildren(List<CreateMeetingListVo> children) {
        this.children = children;
    }

    public void setComment(MeetingComment comment) {
        mComment = comment;
    }

    public void setCreateData(V createData) {
        this.createData = createData;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMeetingCtrlData(MeetingCtrlData meetingCtrlData) {
        mMeetingCtrlData = meetingCtrlData;
    }

    public void setMeetingSubCtrlData(MeetingSubCtrlData meetingSubCtrlData) {
        mMeetingSubCtrlData = meetingSubCtrlData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CreateMeetingListVo() {

    }

    /**
     * Sets only the type, so children, payloads and protocol objects stay null until set.
     */
    public CreateMeetingListVo(int type) {
        this.type = type;
    }

    /**
     * Builds a comment row by pairing the adapter's comment type constant with the given comment;
     * no other field is set.
     */
    public CreateMeetingListVo(MeetingComment comment) {
        type = CreateMeetingAdapter.TYPE_COMMENT;
        mComment = comment;
    }
}
