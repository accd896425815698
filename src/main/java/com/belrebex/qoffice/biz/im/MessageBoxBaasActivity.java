package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;

/**
 * The message box: the notices the platform sends to the user (opened from a mini-app page). The
 * notices are fetched from the server, whose client is not in the app yet: the screen says they
 * cannot be loaded.
 */
public class MessageBoxBaasActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageBoxBaasActivity.class);
        if (!(context instanceof Activity)) {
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
        title.setText("消息盒子");
        root.addView(title);
        TextView message = new TextView(this);
        message.setPadding(0, pad, 0, 0);
        message.setText("服务暂不可用，无法加载消息");
        root.addView(message);
        setContentView(root);
    }
}
