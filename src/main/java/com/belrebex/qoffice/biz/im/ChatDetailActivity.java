package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;

import app.core.common.search.IndexManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chat screen of one conversation (cid; chat type 1 single, 2 group), in its plainest form:
 * the conversation's name and the messages the app holds locally for it, oldest first, scrolled
 * to the one sent at the time given (or to the newest).
 */
public class ChatDetailActivity extends AppBaseActivity<Object> {

    public static final String EXTRA_CID = "cid";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_CHAT_TYPE = "chatType";
    public static final String EXTRA_TIME = "time";
    /** a ForwardMessageVo to send into the chat */
    public static final String EXTRA_FORWARD = "forward_message";

    /**
     * Opens the chat scrolled to the message sent at time. clearTop brings an open chat screen
     * back instead of stacking another one.
     */
    public static void startChatAtTime(Context context, String cid, String name, int chatType, long time, boolean clearTop) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EXTRA_TIME, time);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the chat at its newest message with a message to forward into it (under
     * EXTRA_FORWARD); clearTop as in startChatAtTime.
     */
    public static void startWithForward(Context context, String cid, String name, int chatType,
            com.belrebex.qoffice.biz.im.model.ForwardMessageVo message, boolean clearTop) {
        Intent intent = new Intent(context, ChatDetailActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_CHAT_TYPE, chatType);
        intent.putExtra(EXTRA_FORWARD, message);
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the chat at its newest message.
     */
    public static void startChatByCid(Context context, String cid, int chatType) {
        startChatAtTime(context, cid, "", chatType, 0L, false);
    }

    /**
     * As startChatByCid; clearTop as in startChatAtTime.
     */
    public static void startChatByCidMain(Context context, String cid, int chatType, boolean clearTop) {
        startChatAtTime(context, cid, "", chatType, 0L, clearTop);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cid = getIntent().getStringExtra(EXTRA_CID);
        String name = getIntent().getStringExtra(EXTRA_NAME);
        long time = getIntent().getLongExtra(EXTRA_TIME, 0L);

        List<IndexManager.ChatMessage> messages = new ArrayList<>();
        for (IndexManager.ChatMessage message : IndexManager.getInstance().getMessageIndex().all()) {
            if (TextUtils.equals(message.cid, cid)) {
                messages.add(message);
                if (TextUtils.isEmpty(name)) {
                    name = message.name;
                }
            }
        }
        Collections.sort(messages, (a, b) -> Long.compare(a.time, b.time));
        List<String> rows = new ArrayList<>();
        int selection = messages.size() - 1;
        for (int i = 0; i < messages.size(); i++) {
            IndexManager.ChatMessage message = messages.get(i);
            rows.add(DateFormat.format("yyyy-MM-dd HH:mm", message.time) + "\n" + (message.content == null ? "" : message.content));
            if (time != 0L && message.time == time) {
                selection = i;
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(TextUtils.isEmpty(name) ? (cid == null ? "" : cid) : name);
        title.setTextSize(18);
        title.setPadding(32, 24, 32, 24);
        root.addView(title);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        if (selection >= 0) {
            list.setSelection(selection);
        }
    }
}
