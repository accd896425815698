/*
 * Renders a compact homepage header card with only the user's avatar and name. Each bind runs
 * bindUserInfo. When logged in, it loads the avatar and forwards successful loads to AvatarLoader.
 * When logged out, it shows a placeholder name that starts login and re-binds afterwards. The two
 * event handlers redraw the avatar from AccountManager, and for organization events they also
 * redraw the name.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.eventbus.EventOrgLoaded;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.common.avatar.loader.AvatarLoader;

@SuppressWarnings("unchecked")
public class MyInfoViewHolder extends BaseViewHolder {


    @BindView(R.id.image_avatar)
    AvatarImageView mAivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    protected Activity activity;

    /**
     * True until the first avatar load callback runs; it is cleared after that callback whether or
     * not the load succeeded.
     */
    private boolean firstLoad = true;

    public MyInfoViewHolder(Activity activity, View view) {
        super(view);
        this.activity = activity;
        ButterKnife.bind(this, view);
    }

    @Override
    public void applyContentState(boolean more) {
        bindUserInfo();
    }

    /**
     * The uid, org id and nickname are read before the listener is set, so the callback uses the
     * values from this bind. uid must parse as a long for Long.valueOf.
     */
    protected void bindUserInfo() {
        if (AccountManager.getInstance().isLoggedIn()) {
            String uid = AccountManager.getInstance().getUid();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            String name = AccountManager.getInstance().getNickname();
            mAivHeader.setOnImgLoadListener(success -> {
                if (success) {
                    AvatarLoader.onAvatarLoaded(activity, mAivHeader, firstLoad, orgId, name, Long.valueOf(uid));
                }
                firstLoad = false;
            });
            mAivHeader.setRadius(0);
            mAivHeader.loadAvatar(orgId, name, uid, false);
            tvName.setText(AccountManager.getInstance().getNickname());
            // Drops a login click handler left from an earlier logged-out bind.
            tvName.setOnClickListener(null);
        } else {
            tvName.setText("未登录");
            tvName.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // Re-running bindUserInfo after login replaces the placeholder with the
                    // account's avatar and name.
                    LoginActivity.startWithCallback(activity, () -> bindUserInfo());
                }
            });
            mAivHeader.setImageResource(R.drawable.default_avatar);
        }
    }

    public void onEventMainThread(EventHeadChange event) {
        mAivHeader.setRadius(0);
        mAivHeader.setAvatar(AccountManager.getInstance().getNickname(), AccountManager.getInstance().getUid());
    }

    /**
     * Refreshes both the avatar and the name after the organization data arrives.
     */
    public void onEventMainThread(EventOrgLoaded event) {
        mAivHeader.setRadius(0);
        mAivHeader.setAvatar(AccountManager.getInstance().getNickname(), AccountManager.getInstance().getUid());

        tvName.setText(AccountManager.getInstance().getNickname());

    }
}
