/*
 * Fills the home-page user card from AccountManager each time the card is bound. When logged in,
 * it shows the avatar, nickname and phone, plus a gender label read from the contact manager, and
 * the edit button opens the personal detail screen. When logged out, it shows a default avatar and
 * a name that opens login, and the login callback runs refreshUserInfo again so the card updates
 * after sign-in. The firstLoad flag is shared with the avatar listener and stays true only until
 * the first load callback.
 */
package com.belrebex.qoffice.biz.homepage.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import app.core.common.component.AppComponent;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.login.LoginActivity;
import com.belrebex.qoffice.biz.login.session.AccountManager;
import com.belrebex.qoffice.biz.persondetail.activity.MySelfDetailActivity;
import com.belrebex.qoffice.common.avatar.loader.AvatarLoader;

public class UserInfoViewHolder extends BaseViewHolder {
    @BindView(R.id.image_avatar)
    AvatarImageView mAivHeader;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    private Context context;
    private boolean firstLoad = true;

    public UserInfoViewHolder(Activity context, View itemView) {
        super(itemView);
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void applyContentState(boolean isSmoothShowContent) {
        refreshUserInfo();
    }

    protected void refreshUserInfo() {
        mAivHeader.setRadius(DisplayUtils.dp2px(6));
        if (AccountManager.getInstance().isLoggedIn()) {
            String uid = AccountManager.getInstance().getUid();
            long orgId = AccountManager.getInstance().getCurrentOrgId();
            String userName = AccountManager.getInstance().getNickname();
            // Registered before setAvatar so the load result is caught. AvatarLoader is called
            // only on a successful load, but any callback, success or failure, clears firstLoad.
            mAivHeader.setOnImgLoadListener(load -> {
                if (load) {
                    AvatarLoader.onAvatarLoaded(context, mAivHeader, firstLoad, orgId, userName, Long.valueOf(uid));
                }
                firstLoad = false;
            });
            mAivHeader.setAvatar(orgId, userName, uid, false);
            tvName.setText(AccountManager.getInstance().getNickname());
            // Removes the login click handler that a logged-out bind may have set on this recycled
            // view.
            tvName.setOnClickListener(null);
            tvPhone.setText(AccountManager.getInstance().getPhone());
            tvEdit.setVisibility(View.VISIBLE);
            tvEdit.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    MySelfDetailActivity.start(context);
                }
            });
            // Any exception, such as a non-numeric uid in parseLong, blanks the field instead of
            // crashing; a null user leaves the previous text as it was.
            try {
                UserVo userVo = AppComponent.getInstance().getContactManager().getUser(AccountManager.getInstance().getCurrentOrgId(), Long.parseLong(AccountManager.getInstance().getUid()));
                if (userVo != null) {
                    // sex 0 shows the female label; any other value shows the male one.
                    tvNumber.setText(userVo.sex == 0 ? "女" : "男");
                }
            } catch (Exception e) {
                tvNumber.setText("");
            }
        } else {
            tvName.setText("未登录");
            tvName.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    LoginActivity.startWithCallback(context, () -> {
                        refreshUserInfo();
                    });
                }
            });
            mAivHeader.setImageResource(R.drawable.default_avatar);
            tvPhone.setText("");
            tvNumber.setText("");
            // Hides the edit entry; the logged-in branch makes it visible again.
            tvEdit.setVisibility(View.GONE);
        }
    }
}
