/*
 * Converts between protocol meeting objects (members, attachments, topics, text-control settings)
 * and the app's VO classes, in both directions. The abstract methods are implemented by
 * MeetingMapperImpl, which INSTANCE obtains through MapStruct. The one concrete method turns
 * protocol members into member VOs and parses their reply time, and the implementation reuses it
 * wherever a member list moves from protocol to VO.
 */
package com.belrebex.qoffice.biz.meeting.model;

import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.minisinglesdk.utils.CollectionUtils;
import com.belrebex.protocol.meetinginvite.MeetingAttachment;
import com.belrebex.protocol.meetinginvite.MeetingInviteTopicInfo;
import com.belrebex.protocol.meetinginvite.TextCtrlInit;
import com.belrebex.protocol.remindstruct.MemberUser;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import com.annimon.stream.Stream;

import org.mapstruct.factory.Mappers;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: component of data exchange between MPA object and VO
 */
public abstract class MeetingMapper {

    /**
     * MapStruct's Mappers.getMapper loads the class named MeetingMapperImpl in this package, so
     * renaming or moving that class makes this static initializer fail.
     */
    public static MeetingMapper INSTANCE = Mappers.getMapper((MeetingMapper.class));

    /**
     * Returns a new empty list for null or empty input rather than null. The reply time arrives as
     * a string and is parsed to a long: "1700" gives 1700, while a non-numeric or null string
     * throws NumberFormatException, which is printed and leaves the VO's reply time as
     * _memberAceToVo left it.
     */
    public ArrayList<MeetInviteMemberVo> memberAceToVos(List<MemberUser> users) {
        if (CollectionUtils.isEmpty(users)) {
            return new ArrayList<>();
        }

        return new ArrayList<>(Stream.of(users).map(u -> {
            MeetInviteMemberVo vo = _memberAceToVo(u);
            try {
                vo.setGmtReply(Long.parseLong(u.getGmtReply()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return vo;
        }).toList());
    }
    /**
     * Copies the plain member fields only; the reply time is set by memberAceToVos after this
     * returns.
     */
    public abstract MeetInviteMemberVo _memberAceToVo(MemberUser userAce);
    public abstract TextCtrlInitVo aceToVo(TextCtrlInit ace);
    public abstract AttachmentVO aceToVo(MeetingAttachment ace);
    public abstract List<AttachmentVO> acesToVos(List<MeetingAttachment> aces);
    public abstract MeetingAttachment attachVoToAce(AttachmentVO attachVo);
    public abstract List<MeetingAttachment> attachVosToAces(List<AttachmentVO> attachVos);
    public abstract MemberUser memberVoToAce(MeetInviteMemberVo userVo);
    public abstract ArrayList<MemberUser> memberVosToAce(List<MeetInviteMemberVo> userVos);
    public abstract MeetingInviteTopicInfoVo topicAceToVo(MeetingInviteTopicInfo ace);
    public abstract List<MeetingInviteTopicInfoVo> topicAcesToVos(List<MeetingInviteTopicInfo> aces);
    public abstract MeetingInviteTopicInfo topicVoToAce(MeetingInviteTopicInfoVo vo);
    public abstract List<MeetingInviteTopicInfo> topicVoToAces(List<MeetingInviteTopicInfoVo> vos);
}
