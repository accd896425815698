/*
 * Lists the matched messages of one conversation that the caller hands over in the intent. start()
 * copies the list into an ArrayList extra, and onCreate reads it back into items. ItemAdapter
 * draws each entry as one text view, and a tap looks up the same items list by position to open
 * ChatDetailActivity at that message's time.
 */
package com.belrebex.qoffice.biz.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The matching messages of one conversation, found by the search screen: the conversation's name
 * as title, then one row per message (text and time). A tap opens the chat at that message.
 */
public class MessageListActivity extends AppBaseActivity<Object> {

    private static final String EXTRA_ITEMS = "messageItems";
    private static final String EXTRA_NAME = "name";
    private static final String EXTRA_KEYWORD = "keyword";

    /**
     * Starts as an empty list so the adapter and the click handler see zero rows, not null, when
     * the extra is absent.
     */
    private List<MessageItem> items = new ArrayList<>();

    public static void start(Context context, List<MessageItem> items, String name, String keyword) {
        Intent intent = new Intent(context, MessageListActivity.class);
        // Wrapped in an ArrayList so the extra is Serializable whatever list type the caller
        // passed; the elements travel because MessageItem is Serializable.
        intent.putExtra(EXTRA_ITEMS, (Serializable) new ArrayList<>(items));
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_KEYWORD, keyword);
        context.startActivity(intent);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The unchecked cast holds only because start() wrote an ArrayList of MessageItem under
        // this key.
        List<MessageItem> passed = (List<MessageItem>) getIntent().getSerializableExtra(EXTRA_ITEMS);
        if (passed != null) {
            items = passed;
        }
        String name = getIntent().getStringExtra(EXTRA_NAME);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(name == null ? "" : name);
        title.setTextSize(18);
        title.setPadding(32, 24, 32, 24);
        root.addView(title);
        ListView list = new ListView(this);
        list.setAdapter(new ItemAdapter());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes items directly; this holds because the list has no header
                // rows and the adapter reads the same list.
                MessageItem item = items.get(position);
                ChatDetailActivity.startChatAtTime(MessageListActivity.this, item.cid, item.name, item.chatType, item.time, false);
            }
        });
        // Zero height with weight 1 gives the list all the space left below the title.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MessageItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled TextView; padding and text are set on every call, so no earlier
            // row's content remains.
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(MessageListActivity.this);
            view.setPadding(32, 20, 32, 20);
            MessageItem item = getItem(position);
            // HH is the 24-hour clock, so a message sent at 3:07 pm shows 15:07 under its text.
            view.setText((item.content == null ? "" : item.content) + "\n"
                    + DateFormat.format("yyyy-MM-dd HH:mm", item.time));
            return view;
        }
    }
}
