/*
 * Shows a text the user sent. SendMessageViewHolder sets the avatar, and this class fills the text
 * and picks the plain or receipt bubble for each message.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * 发送的文本消息: the text of a message the user sent, in the sent bubble.
 */
public class SendTextViewHolder extends SendMessageViewHolder {

    private TextView content;

    public SendTextViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void bind(int position, MessageVo message) {
        // Sets the user's avatar before the text.
        super.bind(position, message);
        content.setText(message.content);
        // The tag lets the long-press listener find the message behind the pressed text.
        content.setTag(message);
        content.setOnLongClickListener(longClickListener);
        // The text view is the bubble itself. Its background is set on every bind, so a reused row
        // does not keep the previous message's bubble.
        setBubbleBackground(content, message.isNeedBack);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_text, null);
        super.initCommon(view);
        content = view.findViewById(R.id.message_text);
        return view;
    }
}
