/*
 * Shows a scrollable list of notices built entirely in code, with no layout resource: a title, a
 * status line and a scroll area under them. The static startActivity opens it from any Context.
 * onCreate builds the views, then subscribes to loadNotices(0) on the IM data source, working on
 * an io thread and delivering results on the main thread. The status line first shows the loading
 * text, then the count, the empty text or the error's message. Each notice adds two rows to the
 * list: a gray header and its content. The subscription is held in mCompositeSubscription.
 */
package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.protocol.chatmsg.ChatMsg;
import com.belrebex.qoffice.common.AppContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The message box: the notices the platform sends to the user (opened from a mini-app page),
 * newest first, each with its source, time and text, loaded from the message service
 * (ChatMessageRepository.loadNotices); a failed load shows the service's reason.
 */
public class MessageBoxBaasActivity extends AppBaseActivity {

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MessageBoxBaasActivity.class);
        // A context that is not an Activity, such as the application or a service, has no task to
        // start into, so FLAG_ACTIVITY_NEW_TASK is added; startActivity would otherwise throw
        // there.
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
        // This is 16 dp in pixels: at density 2.0 it gives (int) 32.0 = 32 px. The same pad spaces
        // the root's edges, the status line and each notice header.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("消息盒子");
        root.addView(title);
        TextView message = new TextView(this);
        message.setPadding(0, pad, 0, 0);
        message.setText("正在加载…");
        root.addView(message);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        // A height of 0 with weight 1 lets the scroll area take all the height left below the
        // title and the status line.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // One formatter serves every row, and it is only used in the success callback, which
        // observeOn runs on the main thread; getTime() is read as epoch milliseconds through
        // Date(long).
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        mCompositeSubscription.add(AppContext.getInstance().getImDataSource().loadNotices(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notices -> {
                    // The status line doubles as the result summary: an empty list gives the empty
                    // text, and three notices give the count text with 3.
                    message.setText(notices.isEmpty() ? "暂无消息" : "共" + notices.size() + "条消息");
                    for (ChatMsg notice : notices) {
                        TextView head = new TextView(this);
                        head.setPadding(0, pad, 0, 0);
                        head.setTextColor(Color.GRAY);
                        head.setText(notice.getSenderName() + "  " + format.format(new Date(notice.getTime())));
                        list.addView(head);
                        TextView text = new TextView(this);
                        text.setTextSize(16);
                        text.setText(notice.getContent());
                        list.addView(text);
                    }
                }, e -> message.setText(TextUtils.isEmpty(e.getMessage()) ? "消息加载失败" : e.getMessage())));
    }
}
