package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.login.session.AccountManager;

/**
 * 发送消息的父类: a row of a message the user sent, with the user's avatar on the right of the
 * bubble.
 */
public abstract class SendMessageViewHolder extends BaseMessageViewHolder {

    protected AvatarImageView avatar;

    public SendMessageViewHolder(Context context) {
        super(context);
    }

    /**
     * Subclasses call this from createView after inflating: binds the base views and the avatar.
     */
    protected void initCommon(View view) {
        initBaseViews(view);
        avatar = view.findViewById(R.id.send_avatar);
    }

    @Override
    protected void bind(int position, MessageVo message) {
        if (avatar != null) {
            AccountManager account = AccountManager.getInstance();
            avatar.setAvatarWithUid(account.getUserName(), account.getUid());
        }
    }

    /**
     * The sent bubble's background; a message that asks for a read receipt (needBack) gets the
     * framed bubble.
     */
    protected void setBubbleBackground(View bubble, boolean needBack) {
        bubble.setBackgroundResource(needBack ? R.drawable.chat_bubble_send_receipt : R.drawable.chat_bubble_send);
    }
}
