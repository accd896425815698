/*
 * Shows a one-field editor for a remind's text under its remind time. On save it builds a JSON
 * item (type, title, start, end and remind time, extra) with the members and hands it to
 * WorkbenchItems.saveFrom. Callers either pass a filled TeamRemindVo to launch, or a time to
 * startForResult, which wraps it in a new vo.
 */
package com.belrebex.qoffice.biz.workbench.newremind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchItems;
import com.belrebex.qoffice.biz.workbench.model.teamremind.TeamRemindVo;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates a remind (a matter) from a TeamRemindVo (content, remind time, members, source), prefilled by the caller. A saved item comes back to
 * the caller with RESULT_OK as a ScheduleModel in the "schedule" extra (workbench type
 * {@value #REMIND_TYPE}, kept by the Workbench service); until then the screen answers
 * RESULT_CANCELED.
 */
public class CreateOrEditNewRemindActivity extends AppBaseActivity {
    public static final String EXTRA_VO = "vo";
    /** The workbench type of reminds (matters). */
    public static final int REMIND_TYPE = 1;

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
        // A launch without the extra falls back to an empty vo with remind time 0, which the time
        // line shows as empty.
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
        // The text is trimmed first, so input of only spaces counts as empty and is refused with a
        // toast.
        vo.setContent(contentView.getText().toString().trim());
        if (vo.getContent().isEmpty()) {
            toast("请输入事项内容");
            return;
        }
        // An unset remind time (0 or less) becomes the current time. The same instant is used as
        // start, end and remind time, so the item has no length.
        long time = vo.getRemindTime() > 0 ? vo.getRemindTime() : System.currentTimeMillis();
        try {
            // JSONObject.put with a null value removes the key, so a vo without extra saves no
            // extra key. Longs and the type int never make put throw.
            WorkbenchItems.saveFrom(this, WorkbenchItems.withMembers(new JSONObject().put("type", REMIND_TYPE)
                    .put("title", vo.getContent()).put("startTime", time).put("endTime", time)
                    .put("remindTime", time).put("extra", vo.getExtra()), vo.getMembers()));
        } catch (org.json.JSONException e) {
            toast("保存失败");
        }
    }

    /**
     * Times of 0 or less print as an empty string; others print as year-month-day hour:minute in
     * the device's default time zone.
     */
    private static String formatTime(long time) {
        return time > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time)) : "";
    }
}
