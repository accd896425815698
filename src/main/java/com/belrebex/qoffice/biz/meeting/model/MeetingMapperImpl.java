/*
 * Implements each conversion of MeetingMapper by copying fields by hand. Every single-object
 * method returns null for null input and otherwise builds a fresh target; the list methods return
 * null for a null list and map element by element, keeping order. Nested member lists go out
 * through memberVosToAce and come in through the inherited memberAceToVos. As a result a null
 * member list stays null on the way to the protocol object but becomes an empty list on the way
 * back.
 */
package com.belrebex.qoffice.biz.meeting.model;

import com.belrebex.base.qoffice.biz.orderroom.model.MeetInviteMemberVo;
import com.belrebex.protocol.meetinginvite.MeetingAttachment;
import com.belrebex.protocol.meetinginvite.MeetingInviteTopicInfo;
import com.belrebex.protocol.meetinginvite.TextCtrlInit;
import com.belrebex.protocol.remindstruct.MemberUser;
import com.belrebex.qoffice.biz.task.model.AttachmentVO;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: implement of mapper for meeting
 */
public class MeetingMapperImpl extends MeetingMapper {
    @Override
    public MeetInviteMemberVo _memberAceToVo(MemberUser userAce) {
        if ( userAce == null ) {
            return null;
        }

        MeetInviteMemberVo meetInviteMemberVo = new MeetInviteMemberVo();

        // gmtReply is not copied here; memberAceToVos parses and sets it afterwards.
        meetInviteMemberVo.setUid( userAce.getUid() );
        meetInviteMemberVo.setName( userAce.getName() );
        meetInviteMemberVo.setStatus( userAce.getStatus() );
        meetInviteMemberVo.setReply( userAce.getReply() );
        meetInviteMemberVo.setMeetLeaveApproveStatus( userAce.getMeetLeaveApproveStatus() );
        meetInviteMemberVo.setApproveId( userAce.getApproveId() );

        return meetInviteMemberVo;
    }

    @Override
    public TextCtrlInitVo aceToVo(TextCtrlInit ace) {
        if ( ace == null ) {
            return null;
        }

        // No field of the protocol object is read; a non-null input yields a TextCtrlInitVo
        // holding only its declared defaults.
        return new TextCtrlInitVo();
    }

    @Override
    public List<AttachmentVO> acesToVos(List<MeetingAttachment> aces) {
        if ( aces == null ) {
            return null;
        }

        // Sized to the input; a null element is mapped to a null entry, not skipped.
        List<AttachmentVO> list = new ArrayList<AttachmentVO>( aces.size() );
        for ( MeetingAttachment meetingAttachment : aces ) {
            list.add( aceToVo( meetingAttachment ) );
        }

        return list;
    }

    @Override
    public MeetingAttachment attachVoToAce(AttachmentVO bo) {
        if ( bo == null ) {
            return null;
        }

        MeetingAttachment meetingAttachment = new MeetingAttachment();

        // AttachmentVO's fileSize goes to the protocol's setFilesize; the two names differ only in
        // case.
        meetingAttachment.setFilesize( bo.getFileSize() );
        meetingAttachment.setSource( bo.getSource() );
        meetingAttachment.setName( bo.getName() );
        meetingAttachment.setSmallUrl( bo.getSmallUrl() );
        meetingAttachment.setOriginalUrl( bo.getOriginalUrl() );
        meetingAttachment.setIsAppliedAllUser( bo.getIsAppliedAllUser() );
        // A null applied-user list stays null here, while aceToVo turns a null protocol list into
        // an empty one.
        meetingAttachment.setAppliedUsers( memberVosToAce( bo.getAppliedUsers() ) );

        return meetingAttachment;
    }

    @Override
    public List<MeetingAttachment> attachVosToAces(List<AttachmentVO> bos) {
        if ( bos == null ) {
            return null;
        }

        List<MeetingAttachment> list = new ArrayList<MeetingAttachment>( bos.size() );
        for ( AttachmentVO attachmentVO : bos ) {
            list.add( attachVoToAce( attachmentVO ) );
        }

        return list;
    }

    @Override
    public MemberUser memberVoToAce(MeetInviteMemberVo bo) {
        if ( bo == null ) {
            return null;
        }

        MemberUser memberUser = new MemberUser();

        memberUser.setUid( bo.getUid() );
        memberUser.setName( bo.getName() );
        memberUser.setStatus( bo.getStatus() );
        memberUser.setReply( bo.getReply() );
        // The long reply time is sent as its decimal string, so 1700 becomes "1700", which
        // memberAceToVos parses back.
        memberUser.setGmtReply( String.valueOf(bo.getGmtReply()) );
        memberUser.setMeetLeaveApproveStatus( bo.getMeetLeaveApproveStatus() );
        memberUser.setApproveId( bo.getApproveId() );

        return memberUser;
    }

    @Override
    public ArrayList<MemberUser> memberVosToAce(List<MeetInviteMemberVo> bos) {
        if ( bos == null ) {
            return null;
        }

        ArrayList<MemberUser> arrayList = new ArrayList<MemberUser>();
        for ( MeetInviteMemberVo meetInviteMemberVo : bos ) {
            arrayList.add( memberVoToAce( meetInviteMemberVo ) );
        }

        return arrayList;
    }

    @Override
    public MeetingInviteTopicInfoVo topicAceToVo(MeetingInviteTopicInfo ace) {
        if ( ace == null ) {
            return null;
        }

        MeetingInviteTopicInfoVo meetingInviteTopicInfoBo = new MeetingInviteTopicInfoVo();

        meetingInviteTopicInfoBo.setMeetingTopicId( ace.getMeetingTopicId() );
        meetingInviteTopicInfoBo.setTopicTitle( ace.getTopicTitle() );
        meetingInviteTopicInfoBo.setUid( ace.getUid() );
        meetingInviteTopicInfoBo.setUserName( ace.getUserName() );
        meetingInviteTopicInfoBo.setDeptId( ace.getDeptId() );
        meetingInviteTopicInfoBo.setDeptName( ace.getDeptName() );
        // Copied through the interface setter setIsAppliedAllUser; setAppliedAllUser writes the
        // same field.
        meetingInviteTopicInfoBo.setIsAppliedAllUser( ace.getIsAppliedAllUser() );
        // Goes through memberAceToVos, so the topic VO gets an empty list rather than null and
        // each member's reply time is parsed.
        meetingInviteTopicInfoBo.setAppliedUsers( memberAceToVos( ace.getAppliedUsers() ) );

        return meetingInviteTopicInfoBo;
    }

    @Override
    public List<MeetingInviteTopicInfoVo> topicAcesToVos(List<MeetingInviteTopicInfo> aces) {
        if ( aces == null ) {
            return null;
        }

        List<MeetingInviteTopicInfoVo> list = new ArrayList<MeetingInviteTopicInfoVo>( aces.size() );
        for ( MeetingInviteTopicInfo meetingInviteTopicInfo : aces ) {
            // Order is kept, so index i of the result matches index i of aces.
            list.add( topicAceToVo( meetingInviteTopicInfo ) );
        }

        return list;
    }

    @Override
    public MeetingInviteTopicInfo topicVoToAce(MeetingInviteTopicInfoVo bo) {
        if ( bo == null ) {
            return null;
        }

        MeetingInviteTopicInfo meetingInviteTopicInfo = new MeetingInviteTopicInfo();

        // Mirrors topicAceToVo field by field, so a topic survives a round trip except that a null
        // member list comes back empty.
        meetingInviteTopicInfo.setMeetingTopicId( bo.getMeetingTopicId() );
        meetingInviteTopicInfo.setTopicTitle( bo.getTopicTitle() );
        meetingInviteTopicInfo.setUid( bo.getUid() );
        meetingInviteTopicInfo.setUserName( bo.getUserName() );
        meetingInviteTopicInfo.setDeptId( bo.getDeptId() );
        meetingInviteTopicInfo.setDeptName( bo.getDeptName() );
        meetingInviteTopicInfo.setIsAppliedAllUser( bo.getIsAppliedAllUser() );
        meetingInviteTopicInfo.setAppliedUsers( memberVosToAce( bo.getAppliedUsers() ) );

        return meetingInviteTopicInfo;
    }

    @Override
    public List<MeetingInviteTopicInfo> topicVoToAces(List<MeetingInviteTopicInfoVo> bos) {
        if ( bos == null ) {
            return null;
        }

        List<MeetingInviteTopicInfo> list = new ArrayList<MeetingInviteTopicInfo>( bos.size() );
        for ( MeetingInviteTopicInfoVo meetingInviteTopicInfoBo : bos ) {
            list.add( topicVoToAce( meetingInviteTopicInfoBo ) );
        }

        return list;
    }

    @Override
    public AttachmentVO aceToVo(MeetingAttachment ace) {
        if ( ace == null ) {
            return null;
        }

        AttachmentVO attachmentVO = new AttachmentVO();
        // The protocol's getFilesize pairs with the VO's setFileSize, the reverse of
        // attachVoToAce.
        attachmentVO.setFileSize( ace.getFilesize() );
        attachmentVO.setName( ace.getName() );
        attachmentVO.setSmallUrl( ace.getSmallUrl() );
        attachmentVO.setOriginalUrl( ace.getOriginalUrl() );
        attachmentVO.setSource( ace.getSource() );
        attachmentVO.setIsAppliedAllUser( ace.getIsAppliedAllUser() );
        // A null protocol member list arrives here as an empty list, with each member's reply time
        // parsed.
        attachmentVO.setAppliedUsers( memberAceToVos( ace.getAppliedUsers() ) );

        return attachmentVO;
    }

}
