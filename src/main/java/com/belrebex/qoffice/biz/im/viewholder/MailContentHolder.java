package com.belrebex.qoffice.biz.im.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.component.util.time.TimeUtils;
import com.belrebex.qoffice.biz.im.model.MailMessageVo;
import com.belrebex.qoffice.biz.im.model.MailVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * 邮件消息的内容 (the sent and received mail rows share it): the mail's subject, sender, summary and
 * time in the mail card of the row's layout.
 */
public class MailContentHolder {

    private final View root;
    private final TextView subject;
    private final TextView from;
    private final TextView summary;
    private final TextView time;

    public MailContentHolder(View view) {
        root = view.findViewById(R.id.mail_root);
        subject = view.findViewById(R.id.mail_subject);
        from = view.findViewById(R.id.mail_from);
        summary = view.findViewById(R.id.mail_summary);
        time = view.findViewById(R.id.mail_time);
    }

    /**
     * Shows the mail of message (a MailMessageVo; other messages show their text as the subject).
     * Taps on the card go to holder, long presses to its long-press listener.
     */
    public void bind(MessageVo message, BaseMessageViewHolder holder) {
        root.setTag(message);
        root.setOnClickListener(holder);
        root.setOnLongClickListener(holder.longClickListener);
        MailVo mail = message instanceof MailMessageVo ? ((MailMessageVo) message).mMailVo : null;
        if (mail == null) {
            subject.setText(message.content);
            from.setVisibility(View.GONE);
            summary.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            return;
        }
        subject.setText(TextUtils.isEmpty(mail.getSubject()) ? root.getContext().getString(R.string.chat_mail_no_subject) : mail.getSubject());
        String sender = !TextUtils.isEmpty(mail.getFromName()) ? mail.getFromName() : mail.getFromAddress();
        from.setVisibility(TextUtils.isEmpty(sender) ? View.GONE : View.VISIBLE);
        from.setText(sender);
        summary.setVisibility(TextUtils.isEmpty(mail.getSummary()) ? View.GONE : View.VISIBLE);
        summary.setText(mail.getSummary());
        time.setVisibility(mail.getTime() > 0 ? View.VISIBLE : View.GONE);
        time.setText(mail.getTime() > 0 ? TimeUtils.formatDateTime(mail.getTime()) : "");
    }
}
