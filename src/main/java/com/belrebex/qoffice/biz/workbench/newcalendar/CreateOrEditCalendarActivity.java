package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates a calendar entry from a CalendarVo (content, description, whole day, begin and end time, members), prefilled by the caller. A saved item comes back to
 * the caller with RESULT_OK as a ScheduleModel in the "schedule" extra. Saving goes through the
 * server, whose client is not in the app yet: the save button says so and nothing is returned
 * (RESULT_CANCELED).
 */
public class CreateOrEditCalendarActivity extends AppBaseActivity {
    public static final String EXTRA_VO = "vo";

    private CalendarVo vo;
    private EditText contentView;

    public static void launch(Activity activity, CalendarVo vo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditCalendarActivity.class);
        intent.putExtra(EXTRA_VO, vo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        vo = (CalendarVo) getIntent().getSerializableExtra(EXTRA_VO);
        if (vo == null) {
            vo = new CalendarVo();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("新建日程");
        root.addView(title);
        contentView = new EditText(this);
        contentView.setText(vo.getContent());
        root.addView(contentView);
        TextView time = new TextView(this);
        time.setText("开始：" + formatTime(vo.getBeginTime()) + "\n结束：" + formatTime(vo.getEndTime()));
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
