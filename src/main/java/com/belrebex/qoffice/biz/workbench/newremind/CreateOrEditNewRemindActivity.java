package com.belrebex.qoffice.biz.workbench.newremind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates a remind (a matter) from a TeamRemindVo (content, remind time, members, source), prefilled by the caller. A saved item comes back to
 * the caller with RESULT_OK as a ScheduleModel in the "schedule" extra. Saving goes through the
 * server, whose client is not in the app yet: the save button says so and nothing is returned
 * (RESULT_CANCELED).
 */
public class CreateOrEditNewRemindActivity extends AppBaseActivity {
    public static final String EXTRA_VO = "vo";

    private TeamRemindVo vo;
    private EditText contentView;

    public static void launch(Activity activity, TeamRemindVo vo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditNewRemindActivity.class);
        intent.putExtra(EXTRA_VO, vo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A new reminder due at time (the home schedule card's pick).
     */
    public static void startForResult(Activity activity, long time, int requestCode) {
        TeamRemindVo vo = new TeamRemindVo();
        vo.setRemindTime(time);
        launch(activity, vo, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        vo = (TeamRemindVo) getIntent().getSerializableExtra(EXTRA_VO);
        if (vo == null) {
            vo = new TeamRemindVo();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("新建事项");
        root.addView(title);
        contentView = new EditText(this);
        contentView.setText(vo.getContent());
        root.addView(contentView);
        TextView time = new TextView(this);
        time.setText("提醒时间：" + formatTime(vo.getRemindTime()));
        root.addView(time);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        vo.setContent(contentView.getText().toString());
        toast("服务暂不可用，无法保存");
    }

    private static String formatTime(long time) {
        return time > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)) : "";
    }
}
