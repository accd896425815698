package com.belrebex.qoffice.biz.workbench.holiday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;

/**
 * The detail page of a holiday notice, opened by its id. The details live on the
 * server: until its client is in the app the page shows the title and says that they cannot be
 * loaded.
 */
public class HolidayDetailActivity extends AppBaseActivity {
    public static final String EXTRA_ID = "holidayId";

    public static void startActivity(Context context, long id) {
        Intent intent = new Intent(context, HolidayDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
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
        title.setText("假期详情");
        root.addView(title);
        TextView message = new TextView(this);
        message.setPadding(0, pad, 0, 0);
        message.setText("服务暂不可用，无法加载详情（" + getIntent().getLongExtra(EXTRA_ID, 0L) + "）");
        root.addView(message);
        setContentView(root);
    }
}
