package com.belrebex.qoffice.biz.workbench.newcalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.text.TextUtils;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchItems;
import com.belrebex.qoffice.biz.workbench.model.newcalendar.CalendarVo;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates a calendar entry from a CalendarVo (content, description, whole day, begin and end time, members), prefilled by the caller. A saved item comes back to
 * the caller with RESULT_OK as a ScheduleModel in the "schedule" extra. The entry (workbench type
 * 10 = calendar) is kept by the Workbench service and in the local workbench database, where the
 * schedule queries find it.
 */
public class CreateOrEditCalendarActivity extends AppBaseActivity {
    public static final String EXTRA_VO = "vo";
    /** The workbench type of calendar entries. */
    private static final int CALENDAR_TYPE = 10;

    private CalendarVo vo;
    private EditText contentView;

    public static void launch(Activity activity, CalendarVo vo, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditCalendarActivity.class);
        intent.putExtra(EXTRA_VO, vo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A new entry starting at time (the home schedule card's pick), one hour long.
     */
    public static void startForResult(Activity activity, long time, int requestCode) {
        CalendarVo vo = new CalendarVo();
        vo.setBeginTime(time);
        vo.setEndTime(time + 60 * 60 * 1000L);
        launch(activity, vo, requestCode);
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
        if (TextUtils.isEmpty(vo.getContent())) {
            toast("请输入日程内容");
            return;
        }
        try {
            WorkbenchItems.saveFrom(this, WorkbenchItems.withMembers(new JSONObject().put("type", CALENDAR_TYPE)
                    .put("title", vo.getContent()).put("content", vo.getDesc()).put("allDay", vo.getIsWholeDay())
                    .put("startTime", vo.getBeginTime()).put("endTime", vo.getEndTime()), vo.getMembers()));
        } catch (org.json.JSONException e) {
            toast("保存失败");
        }
    }

    private static String formatTime(long time) {
        return time > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)) : "";
    }
}
