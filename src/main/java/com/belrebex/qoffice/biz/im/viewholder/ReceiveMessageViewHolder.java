/*
 * Base for incoming chat bubbles: it fills the sender avatar, name and special-care tag and
 * handles avatar taps. Subclasses call initCommon from createView, then call super.bind before
 * binding their own content. What bind and doClick do depends on the inherited chatType and
 * senderType fields.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.analytics.event.TrackEventId;
import com.belrebex.base.analytics.tracker.AnalyticsTracker;
import com.belrebex.qoffice.biz.im.contract.ChatView;
import com.belrebex.qoffice.biz.friends.model.FriendSource;
import com.belrebex.qoffice.biz.im.model.GroupVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.openaccount.OpenAccountDetailActivity;
import com.belrebex.qoffice.biz.persondetail.activity.PersonDetailActivity;
import com.belrebex.qoffice.common.ServiceManager;

/**
 * 接收消息的父类
 *
 */
public abstract class ReceiveMessageViewHolder extends BaseMessageViewHolder {

  /**
   * Filled by initCommon and read by bind and doClick; null until a subclass's createView calls
   * initCommon.
   */
  protected AvatarImageView avatar;
  protected TextView name;
  protected TextView especialTag;

  public ReceiveMessageViewHolder(Context context) {
    super(context);
  }

  /**
   * Runs the base view setup before looking up the sender views, so both layers are ready before
   * any bind.
   */
  protected void initCommon(View view) {
     initBaseViews(view);
     avatar = (AvatarImageView) view.findViewById(R.id.receive_avatar);
     name = (TextView) view.findViewById(R.id.chat_receive_name);
     especialTag = view.findViewById(R.id.especially);
  }

  @Override
  public void doClick(View v) {
    super.doClick(v);
    switch (v.getId()) {
      case R.id.receive_avatar:
        if (!isSelf) {
          // The message comes from the avatar tag set in bind; a tap before any bind has no tag
          // and returns.
          MessageVo message = (MessageVo) v.getTag();
          if (message == null) {
            return;
          }

          int sendType = senderType;
          // Sender types 1 and 3, and senders the conversation manager reports as system users,
          // never open a detail page.
          if (sendType == 1 || sendType == 3 || ServiceManager.getInstance().getConversationManager().isSystemUser(message.sendId)) {
            return;
          }
          switch (chatType) {
            // open account
            case 3:
              OpenAccountDetailActivity.startDetail(context, message.cid);
              break;
            case 1:
              AnalyticsTracker
                .onEvent(TrackEventId.CHAT_AVATAR);
              String phone = message.sendId;
              if (!TextUtils.isEmpty(phone)) {
                // No profile is opened while the current chat's user id is "10003".
                if (chatView != null && "10003".equals(chatView.getCurrentUserId())) {
                  return;
                }
                // Long.valueOf only checks that sendId is numeric: "12345" parses and the detail
                // page opens, while "ab12" throws and the empty catch skips navigation.
                try {
                  Long.valueOf(phone);
                  PersonDetailActivity.startWithPhone(context, message.name, phone, "",
                          FriendSource.SOURCE_TRIB);
                } catch (Exception e) {
                }
              }
              break;
            // group
            case 2:
              // Looks up the group chat by cid and uses its current user id as the group id. The
              // org id falls back to 0 when the group is not found, and nothing opens if the chat
              // itself is missing.
              ChatView chat = com.belrebex.qoffice.common.AppContext.getInstance().getImDataSource().findChatView(message.cid);
              if (chat != null) {
                GroupVo group = ServiceManager.getInstance().getGroupManager().getGroupById(Long.valueOf(chat.getCurrentUserId()));
                AnalyticsTracker
                  .onEvent(TrackEventId.CHAT_AVATAR);

                PersonDetailActivity.startPersonDetail(context, group != null ? group.orgId : 0, ""
                  + message.sendId, message.name, "",
                  FriendSource.SOURCE_TRIB,chat.getName());
              }
              break;
            default:
              break;
          }
        }
        break;
      default:
        break;
    }

  }

  /**
   * The avatar source is chosen in order: chatType 3 uses the official avatar URL, senderType 3
   * uses a fixed drawable, and any other case uses the sender id.
   */
  @Override
  protected void bind(int position, MessageVo message) {
    // Sender type 3 hides the name and gets no avatar click listeners.
    if (senderType == 3) {
      name.setVisibility(View.GONE);
    } else {
      avatar.setOnClickListener(this);
      avatar.setOnLongClickListener(avatarLongClickListener);
    }
    if (chatType == 3) {
      avatar.setAvatarWithUrl(message.name,officialAvatar);
    } else if (senderType == 3) {
      avatar.setAvatarWithRes("miliao", R.drawable.masaike);
    } else {
      avatar.setAvatarWithUid(message.name, message.sendId);
    }
    // The tag set here is what doClick reads back when the avatar is tapped.
    avatar.setTag(message);

    // The name is shown only in group chats (chatType 2); other chat types hide it.
    if (chatType == 2) {
      String newName = "";
      String nick_name = ServiceManager.getInstance().getConversationManager().getMemberNickName(message.cid,
          message.sendId);
      // Long.valueOf(message.cid) can throw on a non-numeric cid; the catch then leaves newName
      // empty, so the fallback rules below apply.
      try {
        GroupVo group = ServiceManager.getInstance().getGroupManager().getGroupById(Long.valueOf(message.cid));
        if(group != null && group.onlyShowNick && !TextUtils.isEmpty(nick_name)){
          newName = nick_name;
        }
      }catch (Throwable t){}

      // Without the nickname-only setting, name "Bob" with nickname "Ann" shows "Bob(Ann)", and
      // with no nickname it shows "Bob". With onlyShowNick set it shows just "Ann".
      if(TextUtils.isEmpty(newName)){
        if (!TextUtils.isEmpty(nick_name)) {
          newName = message.name + "(" + nick_name + ")";
        } else {
          newName = message.name;
        }
      }

      name.setText(newName);
      // The special-care tag is shown only for senders other than type 3 whom the special-care
      // manager marks.
      if(senderType != 3 && ServiceManager.getInstance().getSpecialCareManager().isSpecialCare(message.getSendId())){
        especialTag.setVisibility(View.VISIBLE);
      }else {
        especialTag.setVisibility(View.GONE);
      }
    } else {
      name.setVisibility(View.GONE);
    }

  }
}
