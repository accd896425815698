package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.biz.im.contract.ChatView;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.view.ExpandableText;

import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * One row of the chat's message list (a ListView row, made once by createView and bound to each
 * message it shows). The adapter hands the row the chat it sits in before each bind: the chat
 * screen (chatView), the chat type (1 single, 2 group, 3 open account), whether the message is the
 * user's own, and the long-press listeners. Taps on the views a row passes itself to as listener
 * arrive in doClick.
 */
public abstract class BaseMessageViewHolder extends DebouncingOnClickListener {

    protected Context context;
    protected ChatView chatView;
    /** 1 single chat, 2 group chat, 3 open account */
    protected int chatType;
    /** the sender's kind: 0 a user, 1 a system sender, 3 an anonymous sender */
    protected int senderType;
    /** the message was sent by the user */
    protected boolean isSelf;
    /** the avatar of the open account (chat type 3) */
    protected String officialAvatar;
    protected View.OnLongClickListener longClickListener;
    protected View.OnLongClickListener avatarLongClickListener;
    /** the send time above the bubble: messages carry no time yet, so it stays hidden */
    protected TextView time;
    private Map<Long, ExpandableText> expandableTexts;

    public BaseMessageViewHolder(Context context) {
        this.context = context;
    }

    /** Inflates the row's layout and finds its views; called once per row. */
    public abstract View createView();

    /** Shows message (at position in the list) in the row's views. */
    protected abstract void bind(int position, MessageVo message);

    /** Finds the views every row has; subclasses call it from createView. */
    protected void initBaseViews(View view) {
        time = view.findViewById(R.id.chat_time);
    }

    /**
     * Hands the row the chat it sits in (see the class comment) and binds message. expandableTexts
     * keeps the parsed texts of the list, keyed by message id.
     */
    public void bindMessage(int position, MessageVo message, ChatView chatView, int chatType, boolean isSelf,
            Map<Long, ExpandableText> expandableTexts, View.OnLongClickListener longClickListener,
            View.OnLongClickListener avatarLongClickListener) {
        this.chatView = chatView;
        this.chatType = chatType;
        this.isSelf = isSelf;
        this.expandableTexts = expandableTexts;
        this.longClickListener = longClickListener;
        this.avatarLongClickListener = avatarLongClickListener;
        if (time != null) {
            time.setVisibility(View.GONE);
        }
        bind(position, message);
    }

    /** The parsed texts of the list, keyed by message id (rich-text rows reuse them). */
    protected Map<Long, ExpandableText> getExpandableTexts() {
        return expandableTexts;
    }

    /** Taps on the views the row listens to; rows with tappable views override it. */
    @Override
    public void doClick(View v) {
    }
}
