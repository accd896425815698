package com.belrebex.qoffice.biz.workbench.teamschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.minisinglesdk.utils.ToastUtils;

/**
 * Creates a schedule for the team shown on the home schedule card. Team schedules are kept by
 * the server, whose client is not in the app yet: saving says so and the screen answers
 * RESULT_CANCELED (nothing created).
 */
public class CreateTeamScheduleActivity extends AppBaseActivity {

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CreateTeamScheduleActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> ToastUtils.show(this, "团队日程暂不可用"));
        root.addView(save);
        setContentView(root);
    }
}
