/*
 * Builds a one-form screen in code: a subject field filled from the caller's content, the begin
 * and end times shown read-only, and a create button. launch packs the three extras and starts the
 * screen for a result. Tapping create checks the subject, then hands a JSON description of the
 * meeting to WorkbenchItems.saveFrom together with this activity.
 */
package com.belrebex.qoffice.biz.meeting.create;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.workbench.WorkbenchItems;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Creates a meeting invitation with the subject and begin and end time (ms) the caller gives. A
 * created meeting (workbench type {@value #MEETING_TYPE}, kept by the Workbench service) comes
 * back with RESULT_OK as a ScheduleModel in the "schedule" extra; until then the screen answers
 * RESULT_CANCELED.
 */
public class CreateMeetActivity extends AppBaseActivity {
    public static final String EXTRA_BEGIN = "beginTime";
    public static final String EXTRA_END = "endTime";
    public static final String EXTRA_CONTENT = "content";
    /** The workbench type of meetings (business items). */
    public static final int MEETING_TYPE = 6;

    private EditText contentView;

    public static void launch(Activity activity, long beginTime, long endTime, String content, int requestCode) {
        Intent intent = new Intent(activity, CreateMeetActivity.class);
        intent.putExtra(EXTRA_BEGIN, beginTime);
        intent.putExtra(EXTRA_END, endTime);
        intent.putExtra(EXTRA_CONTENT, content);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set first, before any view is built, so leaving by back at any point reports a
        // cancel.
        setResult(RESULT_CANCELED);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // This converts 16 dp to pixels; at a density of 2.0 it gives 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("新建会议");
        root.addView(title);
        contentView = new EditText(this);
        contentView.setText(getIntent().getStringExtra(EXTRA_CONTENT));
        root.addView(contentView);
        // Times are formatted in the device's default time zone, and a missing time extra reads as
        // 0, the epoch.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        TextView time = new TextView(this);
        time.setText("开始：" + format.format(new Date(getIntent().getLongExtra(EXTRA_BEGIN, 0L)))
                + "\n结束：" + format.format(new Date(getIntent().getLongExtra(EXTRA_END, 0L))));
        root.addView(time);
        Button save = new Button(this);
        save.setText("创建");
        // Inside the lambda, this is the activity itself, which is what saveFrom receives.
        save.setOnClickListener(v -> {
            String subject = contentView.getText().toString().trim();
            // A subject of only spaces trims to empty and is refused with a toast, so nothing is
            // saved.
            if (subject.isEmpty()) {
                toast("请输入会议主题");
                return;
            }
            try {
                WorkbenchItems.saveFrom(this, new JSONObject().put("type", MEETING_TYPE).put("title", subject)
                        .put("startTime", getIntent().getLongExtra(EXTRA_BEGIN, 0L))
                        .put("endTime", getIntent().getLongExtra(EXTRA_END, 0L)));
            } catch (org.json.JSONException e) {
                // A JSON error is answered only by this toast.
                toast("创建失败");
            }
        });
        root.addView(save);
        setContentView(root);
    }
}
