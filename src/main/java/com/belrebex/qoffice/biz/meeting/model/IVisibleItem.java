/*
 * Describes an item whose visibility is kept as an all-users flag plus a list of members;
 * extending Serializable makes every implementer Serializable.
 */
package com.belrebex.qoffice.biz.meeting.model;

import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @description: interface of visible member item
 */
public interface IVisibleItem extends Serializable {
    boolean getIsAppliedAllUser();

    void setIsAppliedAllUser(boolean isAppliedAllUser);

    ArrayList<MeetInviteMemberVo> getAppliedUsers();

    void setAppliedUsers(ArrayList<MeetInviteMemberVo> users);
}
