/*
 * Builds its screen in code, with no layout resource. An ArrayAdapter shows ITEMS as one-line
 * rows, and the click listener maps each row's position to the static start method of that page's
 * activity.
 */
package com.belrebex.qoffice.biz.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belrebex.qoffice.biz.setting.activity.FeedbackActivity;
import com.belrebex.qoffice.biz.setting.activity.NewMsgSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.PrivacySettingActivity;
import com.belrebex.qoffice.biz.setting.activity.SafeSettingActivity;

/**
 * The general settings screen: a list of the setting pages (message notices, privacy, security
 * centre, feedback); a tap opens the page.
 */
public class SettingActivity extends Activity {

    private static final String[] ITEMS = {"新消息通知", "隐私", "安全中心", "意见反馈"};

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK, because there is no task to put it in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, ITEMS));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions follow the order of ITEMS, and every position past 2 lands in the final
            // else, so a new item needs its own branch here or it opens feedback.
            if (position == 0) {
                NewMsgSettingActivity.start(this);
            } else if (position == 1) {
                PrivacySettingActivity.start(this);
            } else if (position == 2) {
                SafeSettingActivity.start(this);
            } else {
                FeedbackActivity.start(this);
            }
        });
        setContentView(listView);
    }
}
