package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;

/**
 * The detail page of a team schedule, opened by its id (from the workbench list, the home
 * schedule card, search or a mini-app page); "type" is the caller's variant (0 from a page). The
 * details come from the Workbench service (WorkbenchItems.showDetail). Started for a result, it answers RESULT_CANCELED (nothing changed).
 */
public class TeamScheduleDetailActivity extends AppBaseActivity {
    public static final String EXTRA_ID = "scheduleId";
    public static final String EXTRA_TYPE = "type";

    public static void startActivity(Context context, long id, int type) {
        Intent intent = new Intent(context, TeamScheduleDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForResult(Activity activity, long id, int requestCode) {
        Intent intent = new Intent(activity, TeamScheduleDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("团队日程详情");
        root.addView(title);
        TextView message = new TextView(this);
        message.setPadding(0, pad, 0, 0);
        message.setText("加载中…");
        com.belrebex.qoffice.biz.workbench.WorkbenchItems.showDetail(this, getIntent().getLongExtra(EXTRA_ID, 0L), message);
        root.addView(message);
        setContentView(root);
    }
}
