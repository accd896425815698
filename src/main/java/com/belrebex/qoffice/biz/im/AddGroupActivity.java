package com.belrebex.qoffice.biz.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.belrebex.base.core.AppBaseActivity;
import com.chinamobile.baas.zhengqibangong.R;

/**
 * Joining a group from its invite code (a scanned group QR code): shows the invite and a join
 * button. The group service has no join call yet, so the button answers that joining by code is
 * not available.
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
        TextView tip = findViewById(R.id.add_group_tip);
        tip.setText(getString(R.string.settings_add_group_tip) + " " + getIntent().getLongExtra(EXTRA_GROUP_ID, 0));
        findViewById(R.id.add_group_join).setOnClickListener(v -> showToast(getString(R.string.settings_add_group_unavailable)));
    }
}
