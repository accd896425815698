/*
 * Turns the screen's message list into list rows. getItemViewType picks one of thirteen row kinds
 * from the message's class and from isSelf, and createHolder makes the holder for that kind.
 * getView then creates or reuses a row and has its holder bind the message. Every bind gets the
 * same chat view, the conversation type read from it at bind time, the shared expandable-text map
 * and the long-click listener, so rows share that state through the adapter.
 */
package com.belrebex.qoffice.biz.im.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.belrebex.qoffice.biz.im.contract.ChatView;
import com.belrebex.qoffice.biz.im.model.AddGroupMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiImageTxtMessage;
import com.belrebex.qoffice.biz.im.model.ScheduleMessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.view.ExpandableText;
import com.belrebex.qoffice.biz.im.viewholder.BaseMessageViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.OpenReceiveHolder;
import com.belrebex.qoffice.biz.im.viewholder.ReceiveAddGroupViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.ReceiveMailViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.ReceivePictureViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.ReceiveRichTextViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.ReceiveScheduleViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.ReceiveTextViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.SendLinkViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.SendMailViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.SendPictureViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.SendRichTextViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.SendScheduleViewHolder;
import com.belrebex.qoffice.biz.im.viewholder.SendTextViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message rows of the chat screen: each message gets the row of its kind and direction (sent
 * by the user or received): text, rich text, picture, mail, schedule, link, join-group and
 * open-account cards. Kinds without a row of their direction show their text in the text row.
 */
public class ChatMessageAdapter extends BaseAdapter {

    /**
     * The row kinds must stay the numbers 0 to TYPE_COUNT - 1, because the list view keeps
     * recycled rows in buckets by this number. A new kind needs its own number below a raised
     * TYPE_COUNT and a case in createHolder.
     */
    static final int SEND_TEXT = 0;
    static final int RECEIVE_TEXT = 1;
    static final int SEND_PICTURE = 2;
    static final int RECEIVE_PICTURE = 3;
    static final int SEND_RICH_TEXT = 4;
    static final int RECEIVE_RICH_TEXT = 5;
    static final int SEND_MAIL = 6;
    static final int RECEIVE_MAIL = 7;
    static final int SEND_SCHEDULE = 8;
    static final int RECEIVE_SCHEDULE = 9;
    static final int SEND_LINK = 10;
    static final int RECEIVE_ADD_GROUP = 11;
    static final int OPEN_CARD = 12;
    private static final int TYPE_COUNT = 13;

    private final Context context;
    private final ChatView chatView;
    private final List<MessageVo> messages;
    private final String selfUid;
    /**
     * One map for the adapter's whole life is handed to every holder, so what holders keep in it
     * outlives the reuse of a row view for another message.
     */
    private final Map<Long, ExpandableText> expandableTexts = new HashMap<>();
    /**
     * Null until setOnMessageLongClickListener is called. It reaches holders only when they bind,
     * so rows bound before a change keep the old listener until they bind again.
     */
    private View.OnLongClickListener longClickListener;

    /** messages is the screen's list, shown as it is when notifyDataSetChanged is called. */
    public ChatMessageAdapter(Context context, ChatView chatView, List<MessageVo> messages, String selfUid) {
        this.context = context;
        this.chatView = chatView;
        this.messages = messages;
        this.selfUid = selfUid;
    }

    /** The long press on a message's bubble (the view's tag is the message). */
    public void setOnMessageLongClickListener(View.OnLongClickListener listener) {
        this.longClickListener = listener;
    }

    public boolean isSelf(MessageVo message) {
        // With no selfUid every message counts as received. TextUtils.equals also takes a null
        // sendId, which then never matches.
        return selfUid != null && TextUtils.equals(selfUid, message.sendId);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public MessageVo getItem(int position) {
        return messages.get(position);
    }

    /**
     * The message's id; a position past the end (the list view asks for its old selection once
     * the last message was taken off, before it lays out again) is its own id.
     */
    @Override
    public long getItemId(int position) {
        // For example, with five messages position 5 gives id 5.
        return position < messages.size() ? messages.get(position).messageId : position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins. A card message is an open card
        // whatever its sender, and a TextMessageVo with a null textVo falls through to the plain
        // text row.
        MessageVo m = messages.get(position);
        boolean self = isSelf(m);
        if (m instanceof MultiImageTxtMessage) {
            return OPEN_CARD;
        }
        if (m instanceof ImageMessageVo) {
            return self ? SEND_PICTURE : RECEIVE_PICTURE;
        }
        if (m instanceof TextMessageVo && ((TextMessageVo) m).textVo != null) {
            return self ? SEND_RICH_TEXT : RECEIVE_RICH_TEXT;
        }
        if (m instanceof MailMessageVo) {
            return self ? SEND_MAIL : RECEIVE_MAIL;
        }
        if (m instanceof ScheduleMessageVo) {
            return self ? SEND_SCHEDULE : RECEIVE_SCHEDULE;
        }
        // Assistant messages have a row only when sent, and join-group messages only when
        // received. The other direction of each ends in the text row below.
        if (m instanceof AssistantMessageVo && self) {
            return SEND_LINK;
        }
        if (m instanceof AddGroupMessageVo && !self) {
            return RECEIVE_ADD_GROUP;
        }
        return self ? SEND_TEXT : RECEIVE_TEXT;
    }

    /**
     * Unknown numbers land on the sent text row through default, so a missing case shows the
     * message in the wrong row instead of failing.
     */
    private BaseMessageViewHolder createHolder(int viewType) {
        switch (viewType) {
            case SEND_PICTURE:
                return new SendPictureViewHolder(context);
            case RECEIVE_PICTURE:
                return new ReceivePictureViewHolder(context);
            case SEND_RICH_TEXT:
                return new SendRichTextViewHolder(context);
            case RECEIVE_RICH_TEXT:
                return new ReceiveRichTextViewHolder(context);
            case SEND_MAIL:
                return new SendMailViewHolder(context);
            case RECEIVE_MAIL:
                return new ReceiveMailViewHolder(context);
            case SEND_SCHEDULE:
                return new SendScheduleViewHolder(context);
            case RECEIVE_SCHEDULE:
                return new ReceiveScheduleViewHolder(context);
            case SEND_LINK:
                return new SendLinkViewHolder(context);
            case RECEIVE_ADD_GROUP:
                return new ReceiveAddGroupViewHolder(context);
            case OPEN_CARD:
                return new OpenReceiveHolder(context);
            case RECEIVE_TEXT:
                return new ReceiveTextViewHolder(context);
            case SEND_TEXT:
            default:
                return new SendTextViewHolder(context);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseMessageViewHolder holder;
        View view = convertView;
        // A reused view that carries a holder is taken as it is. The list view passes back only
        // views of the same kind, so the holder matches the position's kind. A view without a
        // holder tag is replaced by a new one.
        if (view == null || !(view.getTag() instanceof BaseMessageViewHolder)) {
            holder = createHolder(getItemViewType(position));
            view = holder.createView();
            view.setTag(holder);
        } else {
            holder = (BaseMessageViewHolder) view.getTag();
        }
        // Binding runs on every call, for new and reused rows alike, since a reused holder still
        // shows the message it had before.
        MessageVo message = messages.get(position);
        holder.bindMessage(position, message, chatView, chatView.getConversationType(), isSelf(message),
                expandableTexts, longClickListener, null);
        return view;
    }
}
