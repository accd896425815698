package com.belrebex.qoffice.biz.workbench;

import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.core.eventbus.EventGetTeamDetail;
import com.belrebex.protocol.workbench.WorkbenchClient;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the signed-in user's team for the team schedule views (AppContext.getTeamScheduleManager()):
 * a refresh asks the Workbench service for the user's team in the current organisation and posts
 * EventGetTeamDetail; without a team (none, or the call failed) the views fall back to all
 * schedules.
 */
public class TeamScheduleManager {
    private TeamMemberDetailVo teamDetail;

    public TeamMemberDetailVo getTeamDetail() {
        return teamDetail;
    }

    public void refreshTeamDetail() {
        long orgId = AccountManager.getInstance().getCurrentOrgId();
        Single.fromCallable(() -> {
            StringHolder json = new StringHolder();
            TeamMemberDetailVo team = new TeamMemberDetailVo();
            int code = WorkbenchClient.get().getTeam(orgId, json);
            if (code == 0) {
                JSONObject o = new JSONObject(json.get());
                team.setTeamId(o.getLong("teamId"));
                team.setTeamName(o.getString("teamName"));
            }
            return team;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(team -> {
            teamDetail = team.getTeamId() != 0 ? team : null;
            EventBus.getDefault().post(new EventGetTeamDetail());
        }, e -> {
            teamDetail = null;
            EventBus.getDefault().post(new EventGetTeamDetail());
        });
    }
}
