/*
 * Builds a centred title and a placeholder message in code, then gives the remind id and the
 * message view to WorkbenchItems.showDetail, which fills in the message. The id travels as a long
 * extra.
 */
package com.belrebex.qoffice.biz.workbench.teamremind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;

/**
 * The detail page of a team remind, opened by its id. The details come from the
 * Workbench service (WorkbenchItems.showDetail).
 */
public class TeamRemindDetailActivity extends AppBaseActivity {
    public static final String EXTRA_ID = "remindId";

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, TeamRemindDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        // Non-Activity contexts need FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
        title.setText("提醒详情");
        root.addView(title);
        TextView message = new TextView(this);
        message.setPadding(0, pad, 0, 0);
        // Stays until showDetail replaces it.
        message.setText("加载中…");
        // A missing extra reads as id 0. showDetail gets the view before it is added to root and
        // before setContentView.
        com.belrebex.qoffice.biz.workbench.WorkbenchItems.showDetail(this, getIntent().getLongExtra(EXTRA_ID, 0L), message);
        root.addView(message);
        setContentView(root);
    }
}
