package com.belrebex.qoffice.biz.backlog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The backlog screen: the user's to-do items of one kind (type 1001: approvals waiting for the
 * user). The items come from the backlog service, whose client is not in the app yet, so the
 * screen shows its title and the empty state.
 */
public class BacklogListActivity extends Activity {

    /** type: approvals waiting for the user */
    public static final int TYPE_PENDING_APPROVAL = 1001;

    private static final String EXTRA_TYPE = "type";

    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, BacklogListActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_PENDING_APPROVAL);
        setTitle(type == TYPE_PENDING_APPROVAL ? "待审批" : "待办");
        TextView empty = new TextView(this);
        empty.setGravity(Gravity.CENTER);
        empty.setText("暂无待办事项");
        setContentView(empty);
    }
}
