/*
 * Builds a one-field form in code and, on save, hands a JSON description of the schedule to
 * WorkbenchItems.saveFrom. The start time is fixed when the screen opens, not when saving. The
 * team is read once from TeamScheduleManager at that point, and the save click handler captures
 * both.
 */
package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchItems;
import com.belrebex.qoffice.biz.workbench.model.teamschedule.TeamMemberDetailVo;
import com.belrebex.qoffice.common.AppContext;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates a schedule (workbench type 7) for the user's team (TeamScheduleManager's; none: the
 * user's own), from now for an hour, kept by the Workbench service. A saved item
 * comes back to the caller with RESULT_OK as a ScheduleModel in the "schedule" extra; until then
 * the screen answers RESULT_CANCELED.
 */
public class CreateTeamScheduleActivity extends AppBaseActivity {
    /**
     * One hour in milliseconds, 3,600,000, typed as a long by the L suffix.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CreateTeamScheduleActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the result up front means every exit before a successful save reports cancelled,
        // so no exit path has to set it.
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("新建团队日程");
        root.addView(title);
        EditText content = new EditText(this);
        content.setHint("请输入日程内容");
        root.addView(content);
        // Integer division truncates now to the whole minute: 125,500 ms becomes 120,000 ms,
        // matching the minute precision shown below.
        long start = System.currentTimeMillis() / 60000L * 60000L;
        // Null when the user has no team; the label then omits the team line, and the saved teamId
        // falls back to 0.
        TeamMemberDetailVo team = AppContext.getInstance().getTeamScheduleManager().getTeamDetail();
        TextView time = new TextView(this);
        time.setText((team != null ? "团队：" + team.getTeamName() + "\n" : "")
                + "时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(start)));
        root.addView(time);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            // The text is trimmed first, so whitespace-only input is rejected as well.
            if (text.isEmpty()) {
                toast("请输入日程内容");
                return;
            }
            try {
                // Start and end are the values captured when the screen opened, so a form left
                // open saves a start in the past.
                WorkbenchItems.saveFrom(this, new JSONObject().put("type", 7).put("title", text)
                        .put("startTime", start).put("endTime", start + HOUR)
                        .put("teamId", team != null ? team.getTeamId() : 0));
            } catch (org.json.JSONException e) {
                toast("保存失败");
            }
        });
        root.addView(save);
        setContentView(root);
    }
}
