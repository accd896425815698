/*
 * Builds a screen in code with one editable text, prefilled with the standard verification string,
 * and a confirm button. start passes the target uid, mobile, source and remark as extras. The
 * button sends them, with the edited text, through FriendManager.addFriend. That call does the
 * work off the main thread and answers on it. The progress dialog stays up until the callback:
 * success shows a toast and finishes, and failure runs DataCallback2's own handling before the
 * dialog is hidden.
 */
package com.belrebex.qoffice.biz.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.minisinglesdk.bridge.DataCallback2;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.common.AppContext;
import com.chinamobile.baas.zhengqibangong.R;

/**
 * Sends a friend request with a verification text the user writes (prefilled with the default
 * one). On success it shows that the request was sent and closes.
 */
public class VerificationActivity extends AppBaseActivity<Object> {

    /**
     * Extra keys shared by start and onCreate; both must use the same names.
     */
    private static final String EXTRA_UID = "uid";
    private static final String EXTRA_MOBILE = "mobile";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_REMARK = "remark";

    public static void start(Context context, String uid, String mobile, FriendSource source, String remark) {
        Intent intent = new Intent(context, VerificationActivity.class);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_MOBILE, mobile);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_REMARK, remark);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String uid = getIntent().getStringExtra(EXTRA_UID);
        String mobile = getIntent().getStringExtra(EXTRA_MOBILE);
        // FriendSource travels as a Serializable extra, so it is read back with a cast and may be
        // null.
        FriendSource source = (FriendSource) getIntent().getSerializableExtra(EXTRA_SOURCE);
        String remark = getIntent().getStringExtra(EXTRA_REMARK);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is given in raw pixels, not dp.
        root.setPadding(32, 24, 32, 24);
        EditText input = new EditText(this);
        input.setText(getString(R.string.friend_verification_normal));
        root.addView(input);
        Button send = new Button(this);
        send.setText(R.string.confirm);
        send.setOnClickListener(v -> {
            // Shown before the request; both callback paths below hide it.
            showProgressDialog();
            AppContext.getInstance().getFriendManager().addFriend(uid, mobile,
                    source == null ? FriendSource.SOURCE_NULL : source, remark == null ? "" : remark,
                    input.getText().toString(), new DataCallback2<Void>(this) {
                        @Override
                        public void onDataSuccess(Void data) {
                            // Success: the dialog closes, the request-sent toast shows and the
                            // screen finishes.
                            hideProgressDialog();
                            toast(R.string.add_friend_req_send);
                            finish();
                        }

                        @Override
                        public void onException(int errorCode, String message) {
                            // The superclass's handling runs first. The screen then stays open, so
                            // the text can be edited and sent again.
                            super.onException(errorCode, message);
                            hideProgressDialog();
                        }
                    });
        });
        root.addView(send);
        setContentView(root);
    }
}
