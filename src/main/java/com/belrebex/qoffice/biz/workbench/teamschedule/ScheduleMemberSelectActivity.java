/*
 * Lists the schedule scopes the user can choose and reports the choice over EventBus, not as an
 * activity result, so start works from any context. The team and the current type arrive as
 * extras. The list has one row, or two when a team is passed, and the clicked row's position
 * decides the posted value.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.core.eventbus.EventChangeTeamSchedule;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.SelectScheduleMemberVO;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Picks whose schedules the home schedule card shows: 全部日程 (type 1) or the user's team
 * (type 2, when there is one). The pick is posted as EventChangeTeamSchedule and the screen
 * closes; the current pick is marked.
 */
public class ScheduleMemberSelectActivity extends AppBaseActivity {
    public static final String EXTRA_TEAM = "team";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_UID = "uid";

    public static void start(Context context, TeamMemberDetailVo team, int type, String uid) {
        Intent intent = new Intent(context, ScheduleMemberSelectActivity.class);
        intent.putExtra(EXTRA_TEAM, team);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_UID, uid);
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TeamMemberDetailVo team = (TeamMemberDetailVo) getIntent().getSerializableExtra(EXTRA_TEAM);
        // Defaults to 1, so a caller passing no type sees 全部日程 marked.
        int type = getIntent().getIntExtra(EXTRA_TYPE, 1);
        List<String> items = new ArrayList<>();
        // The ✓ suffix is the only marking; any other type, or type 2 without a team, marks no
        // row.
        items.add(type == 1 ? "全部日程 ✓" : "全部日程");
        if (team != null) {
            items.add(type == 2 ? team.getTeamName() + " ✓" : team.getTeamName());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is always 全部日程; any other position can only be the team row, which exists
            // only when team is non-null.
            SelectScheduleMemberVO vo = position == 0 ? new SelectScheduleMemberVO(1, true)
                    : new SelectScheduleMemberVO(team, true);
            // Posted on the default bus, and the screen finishes without waiting for any
            // subscriber.
            EventBus.getDefault().post(new EventChangeTeamSchedule(vo));
            finish();
        });
        setContentView(listView);
    }
}
