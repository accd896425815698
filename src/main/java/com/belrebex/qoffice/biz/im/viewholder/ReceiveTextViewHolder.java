/*
 * Shows a received text message. The common received-row parts come from ReceiveMessageViewHolder,
 * and the text view carries the message for long presses.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * 接收的文本消息: the text of a message from another member, beside the sender's avatar.
 */
public class ReceiveTextViewHolder extends ReceiveMessageViewHolder {

    private TextView content;

    public ReceiveTextViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void bind(int position, MessageVo message) {
        // Binds the shared received parts first, then this row's text.
        super.bind(position, message);
        content.setText(message.content);
        // The tag lets the long-press listener know which message the pressed text belongs to.
        content.setTag(message);
        content.setOnLongClickListener(longClickListener);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_text, null);
        // Must run after inflating, because it looks up the common views in this row's layout.
        super.initCommon(view);
        content = view.findViewById(R.id.message_text);
        return view;
    }
}
