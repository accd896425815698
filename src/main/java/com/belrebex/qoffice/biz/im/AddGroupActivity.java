package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.ErrorHandler;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Joining a group from its invite code (a scanned group QR code): shows the invite and a join
 * button. Joining goes to the group service (ChatMessageRepository.joinGroup); once in, the
 * group's chat opens in place of this screen, else the service's reason is shown.
 */
public class AddGroupActivity extends AppBaseActivity {
    public static final String EXTRA_GROUP_ID = "groupId";
    public static final String EXTRA_USER_ID = "userId";
    public static final String EXTRA_SIGN = "sign";

    public static void startForJoin(Activity activity, long groupId, String userId, String sign) {
        Intent intent = new Intent(activity, AddGroupActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_SIGN, sign);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_group_join);
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
        TextView tip = findViewById(R.id.add_group_tip);
        tip.setText(getString(R.string.settings_add_group_tip) + " " + groupId);
        findViewById(R.id.add_group_join).setOnClickListener(v -> {
            showProgressDialog();
            mCompositeSubscription.add(AppContext.getInstance().getImDataSource()
                    .joinGroup(groupId, getIntent().getStringExtra(EXTRA_USER_ID), getIntent().getStringExtra(EXTRA_SIGN))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        hideProgressDialog();
                        ChatDetailActivity.startChatByCid(this, String.valueOf(groupId), 2);
                        finish();
                    }, e -> {
                        hideProgressDialog();
                        ErrorHandler.handle(e, (code, msg) -> showToast(msg));
                    }));
        });
    }
}
