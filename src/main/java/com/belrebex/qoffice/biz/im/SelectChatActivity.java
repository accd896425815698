package com.belrebex.qoffice.biz.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.minisinglesdk.utils.ToastUtils;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.chinamobile.baas.zhengqibangong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the chat(s) a message is forwarded or shared to: shows the message, the recent chats and
 * the entry to choose from contacts; the multi-select switch shows the confirm bar. Sending the
 * message needs the IM service, whose client is not in the app yet: the chat list stays empty and
 * confirming says the service is not available, without sending.
 */
public class SelectChatActivity extends AppBaseActivity {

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
    /**
     * Names of the recent chats on show; filled from the IM store.
     */
    private final List<String> chats = new ArrayList<>();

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

        mListView = findViewById(R.id.listview);
        mSearchListView = findViewById(R.id.search_listview);
        mBottomView = findViewById(R.id.select_bottom_layout);
        mMultiView = findViewById(R.id.multi_select);
        mConfirmBtn = findViewById(R.id.btn_confirm);
        mChatLayout = findViewById(R.id.select_chat_layout);
        mContactLayout = findViewById(R.id.select_contact_layout);
        mChooseContact = findViewById(R.id.choose_contact);

        mMultiView.setOnClickListener(v -> multiClick());
        mConfirmBtn.setOnClickListener(v -> confirm());
        findViewById(R.id.back).setOnClickListener(v -> onBack());
        mChooseContact.setOnClickListener(v -> confirm());

        TextView content = findViewById(R.id.tv_content);
        content.setText(message == null || TextUtils.isEmpty(message.getContent()) ? "" : message.getContent());

        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chats));
        findViewById(R.id.tv_empty).setVisibility(chats.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches between picking one chat and picking several (with the confirm bar).
     */
    void multiClick() {
        multiMode = !multiMode;
        mMultiView.setText(multiMode ? "单选" : "多选");
        mBottomView.setVisibility(multiMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the message to the picked chats: not possible without the IM service, so the user is
     * told and nothing is sent.
     */
    void confirm() {
        if (message == null) {
            finish();
            return;
        }
        ToastUtils.showToastText(this, "消息服务不可用，无法转发");
    }

    void onBack() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
