package com.belrebex.qoffice.biz.im;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.biz.im.conversation.IConversation;
import com.belrebex.qoffice.biz.im.data.impl.ChatMessageRepository;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

import app.core.common.component.AppComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks the chat(s) a message is forwarded or shared to: shows the message and the user's chats
 * (newest first; the search box filters them by name). Picking one chat opens it with the message
 * to send (after the user confirms, when asked to); the multi-select switch shows the confirm bar,
 * and confirming sends the message to each chat picked through the chat repository. Its views are
 * bound by SelectChatActivity_ViewBinding.
 */
public class SelectChatActivity extends SearchBaseActivity {

    private static final String EXTRA_MESSAGE = "forward_message";
    private static final String EXTRA_SHOW_CONFIRM = "show_confirm";

    ListView mListView;
    ListView mSearchListView;
    View mBottomView;
    TextView mMultiView;
    CustomizedButton mConfirmBtn;
    View mChatLayout;
    View mContactLayout;
    View mChooseContact;

    private ForwardMessageVo message;
    private boolean showConfirm;
    private boolean multiMode;
    /** The user's chats, newest first. */
    private final List<IConversation> chats = new ArrayList<>();
    /** The chats matching the search. */
    private final List<IConversation> found = new ArrayList<>();
    private ArrayAdapter<String> chatAdapter;
    private ArrayAdapter<String> searchAdapter;

    /**
     * Opens the picker for message. showConfirm asks the user to confirm before it is sent.
     */
    public static void startForward(Context context, ForwardMessageVo message, boolean showConfirm) {
        Intent intent = new Intent(context, SelectChatActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_SHOW_CONFIRM, showConfirm);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Same as startForward with the confirmation asked. */
    public static void startForwardMessage(Context context, ForwardMessageVo message) {
        startForward(context, message, true);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_select_chat;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = getIntent().getParcelableExtra(EXTRA_MESSAGE);
        showConfirm = getIntent().getBooleanExtra(EXTRA_SHOW_CONFIRM, true);

        TextView content = findViewById(R.id.tv_content);
        content.setText(message == null || TextUtils.isEmpty(message.getContent()) ? "" : message.getContent());
        // no contact picker is reached from here: the user's chats are the choice
        mContactLayout.setVisibility(View.GONE);

        chats.addAll(AppComponent.getInstance().getConversationManager().getConversations());
        Collections.sort(chats, (a, b) -> Long.compare(b.getUpdateTime(), a.getUpdateTime()));
        chatAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles(chats));
        mListView.setAdapter(chatAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> pick(chats, position));
        searchAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        mSearchListView.setAdapter(searchAdapter);
        mSearchListView.setOnItemClickListener((parent, view, position, id) -> pick(found, position));
        mSearchListView.setVisibility(View.GONE);
        findViewById(R.id.tv_empty).setVisibility(chats.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static List<String> titles(List<IConversation> list) {
        List<String> titles = new ArrayList<>();
        for (IConversation c : list) {
            titles.add(TextUtils.isEmpty(c.getTitle()) ? c.getCid() : c.getTitle());
        }
        return titles;
    }

    @Override
    protected void onSearch(String keyword) {
        found.clear();
        if (!keyword.isEmpty()) {
            for (IConversation c : chats) {
                String title = TextUtils.isEmpty(c.getTitle()) ? c.getCid() : c.getTitle();
                if (title.contains(keyword)) {
                    found.add(c);
                }
            }
        }
        searchAdapter.clear();
        searchAdapter.addAll(titles(found));
        mSearchListView.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
        mListView.setVisibility(keyword.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A tap on a chat: in multi-select it only checks it; else the message goes there. */
    private void pick(List<IConversation> list, int position) {
        if (multiMode) {
            return;
        }
        IConversation chat = list.get(position);
        if (message == null) {
            finish();
            return;
        }
        if (!showConfirm) {
            forwardTo(chat);
            return;
        }
        String title = TextUtils.isEmpty(chat.getTitle()) ? chat.getCid() : chat.getTitle();
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.chat_forward_confirm, title))
                .setNegativeButton(R.string.chat_cancel, null)
                .setPositiveButton(R.string.chat_send, (dialog, which) -> forwardTo(chat))
                .show();
    }

    /** Opens the chat with the message to send into it. */
    private void forwardTo(IConversation chat) {
        ChatDetailActivity.startWithForward(this, chat.getCid(), chat.getTitle(), chat.getType(), message, true);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Switches between picking one chat and picking several (with the confirm bar).
     */
    void multiClick() {
        multiMode = !multiMode;
        mMultiView.setText(multiMode ? "单选" : "多选");
        mBottomView.setVisibility(multiMode ? View.VISIBLE : View.GONE);
        mListView.clearChoices();
        mListView.setChoiceMode(multiMode ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_NONE);
        chatAdapter = new ArrayAdapter<>(this, multiMode ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, titles(chats));
        mListView.setAdapter(chatAdapter);
    }

    /**
     * Sends the message to each chat checked (multi-select), through the chat repository.
     */
    void confirm() {
        if (message == null) {
            finish();
            return;
        }
        List<IConversation> picked = new ArrayList<>();
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; checked != null && i < chats.size(); i++) {
            if (checked.get(i)) {
                picked.add(chats.get(i));
            }
        }
        if (picked.isEmpty()) {
            ToastUtils.showToastText(this, getString(R.string.chat_forward_none_picked));
            return;
        }
        ChatMessageRepository repository = AppContext.getInstance().getImDataSource();
        for (IConversation chat : picked) {
            MessageVo copy = repository.newMessage(chat.getCid(), message.getType(), message.content);
            copy.handleExtra(message.getExtraData(false));
            repository.sendMessage(copy);
        }
        ToastUtils.showToastText(this, getString(R.string.chat_forward_sent));
        setResult(RESULT_OK);
        finish();
    }

    void onBack() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
