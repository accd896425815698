/*
 * Opens through start, which copies the item's title, content, time span and all-day flag into
 * Intent extras. onCreate reads them back and builds a plain vertical layout in code. All-day
 * items show the label with the start date only. Other items show the start and end date-times
 * joined by a dash.
 */
package com.belrebex.qoffice.biz.workbench.main.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

/**
 * The detail of a topic item (workbench type 15) from the home schedule card or search: title, time
 * and content, read-only.
 */
public class TopicDetailActivity extends AppBaseActivity {
    /**
     * These are the extra keys shared by start and onCreate. Both sides must use the same
     * constants or the screen shows defaults.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_START = "startTime";
    public static final String EXTRA_END = "endTime";
    public static final String EXTRA_ALL_DAY = "allDay";

    public static void start(Context context, WorkbenchDetailVo vo) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra(EXTRA_TITLE, vo.getTitle());
        intent.putExtra(EXTRA_CONTENT, vo.getContent());
        intent.putExtra(EXTRA_START, vo.getStartTime());
        intent.putExtra(EXTRA_END, vo.getEndTime());
        intent.putExtra(EXTRA_ALL_DAY, vo.getAllDay());
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // This is 16dp in pixels, for example 48px at density 3, applied to all four sides.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText(intent.getStringExtra(EXTRA_TITLE));
        root.addView(title);
        TextView time = new TextView(this);
        // Missing time extras default to 0, so the times shown then come from 0 ms.
        long start = intent.getLongExtra(EXTRA_START, 0L);
        long end = intent.getLongExtra(EXTRA_END, 0L);
        time.setText(intent.getBooleanExtra(EXTRA_ALL_DAY, false) ? "全天 " + TimeUtils.formatDate(start)
                : TimeUtils.formatDateTime(start) + " - " + TimeUtils.formatDateTime(end));
        root.addView(time);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        // The content line is added only when content is non-empty, so an item without content
        // shows just its title and time.
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(this);
            contentView.setText(content);
            root.addView(contentView);
        }
        setContentView(root);
    }
}
