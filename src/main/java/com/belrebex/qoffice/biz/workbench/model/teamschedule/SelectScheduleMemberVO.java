package com.belrebex.qoffice.biz.workbench.model.teamschedule;

/**
 * The schedule view the user picked, carried by EventChangeTeamSchedule: type 1 all schedules,
 * 2 one team (teamMemberDetailVo), 3 one member of a team (teamMemberDetailVo and memberVo).
 */
public class SelectScheduleMemberVO {

    /**
     * 1 全部日程，2 团队日程，3 成员日程
     */
    private int type;
    private TeamMemberDetailVo teamMemberDetailVo;
    private MemberVo memberVo;
    private boolean selected;

    public SelectScheduleMemberVO(int type, boolean selected) {
        this.type = type;
        this.selected = selected;
    }

    /**
     * A team pick; the type is 2.
     */
    public SelectScheduleMemberVO(TeamMemberDetailVo teamMemberDetailVo, boolean selected) {
        this.type = 2;
        this.teamMemberDetailVo = teamMemberDetailVo;
        this.selected = selected;
    }

    /**
     * A pick of one member of a team; the type is 3.
     */
    public SelectScheduleMemberVO(TeamMemberDetailVo teamMemberDetailVo, MemberVo memberVo, boolean selected) {
        this.type = 3;
        this.teamMemberDetailVo = teamMemberDetailVo;
        this.memberVo = memberVo;
        this.selected = selected;
    }

    public int getType() {
        return type;
    }

    public TeamMemberDetailVo getTeamMemberDetailVo() {
        return teamMemberDetailVo;
    }

    public MemberVo getMemberVo() {
        return memberVo;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The team member whose schedules are shown for type 3.
     */
    public static class MemberVo {
        private String uid;
        private String name;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
