package com.belrebex.qoffice.biz.openaccount;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.qoffice.biz.im.conversation.IConversation;
import com.chinamobile.baas.zhengqibangong.R;

import app.core.common.component.AppComponent;

/**
 * 公众号详情, in its plainest form: the open account's name (from its saved conversation) and id.
 * Opened from the avatar of an open account's message.
 */
public class OpenAccountDetailActivity extends AppBaseActivity<Object> {

    static final String EXTRA_CID = "cid";

    public static void startDetail(Context context, String cid) {
        Intent intent = new Intent(context, OpenAccountDetailActivity.class);
        intent.putExtra(EXTRA_CID, cid);
        context.startActivity(intent);
    }

    @Override
    public int provideLayout() {
        return R.layout.activity_open_account_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cid = getIntent().getStringExtra(EXTRA_CID);
        IConversation conversation = cid == null ? null
                : AppComponent.getInstance().getConversationManager().getConversation(cid);
        String name = conversation != null ? conversation.getTitle() : null;
        ((TextView) findViewById(R.id.open_account_name)).setText(TextUtils.isEmpty(name) ? getString(R.string.chat_open_account) : name);
        ((TextView) findViewById(R.id.open_account_id)).setText(getString(R.string.chat_open_account_id, cid == null ? "" : cid));
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
