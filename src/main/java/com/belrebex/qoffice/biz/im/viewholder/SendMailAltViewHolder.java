/*
 * Shows a sent mail message. createView inflates chat_send_mail, runs the send-side setup and
 * creates a MailContentHolder over the view. bind applies the common send-side binding and then
 * delegates the mail body to that holder, so createView must run before bind.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.biz.im.model.MessageVo;

public class SendMailAltViewHolder
        extends SendMessageViewHolder {

    /**
     * Created per inflated view in createView and reused for each bind of this holder.
     */
    private MailContentHolder mailHolder;

    public SendMailAltViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void bind(int position, MessageVo message) {
        super.bind(position, message);
        // This holder is passed along so the mail content can use its click handling.
        mailHolder.bind(message, this);
    }

    @Override
    public View createView() {
        View view = View.inflate(context,
                R.layout.chat_send_mail, null);
        super.initCommon(view);
        mailHolder = new MailContentHolder(view);
        return view;
    }
}
