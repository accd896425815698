package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.TextMessageVo;
import com.belrebex.qoffice.biz.im.view.ExpandableText;
import com.belrebex.qoffice.biz.im.view.MoreTextView;

import java.util.Map;

/**
 * Sent rich-text bubble. It binds like the received one.
 */
public class SendRichTextViewHolder
        extends SendMessageViewHolder {
    /**
     * Found in createView from the shared message_content id; bind relies on it.
     */
    private MoreTextView richText;

    public SendRichTextViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void bind(int position, MessageVo message) {
        super.bind(position, message);

        // The message and long-click listener are attached before the text check, so non-text
        // messages still get them.
        richText.bindMessage(message, longClickListener);
        if (message instanceof TextMessageVo) {
            TextMessageVo textMessageVo = (TextMessageVo) message;
            if (textMessageVo.textVo != null) {
                Map<Long, ExpandableText> cacheMap = getExpandableTexts();
                // The title is shown for a non-empty title and hidden otherwise, so a reused row
                // does not keep an old title.
                if(!TextUtils.isEmpty(textMessageVo.textVo.getTitle())){
                    richText.setTitleVisibility(true);
                    richText.setTitle(textMessageVo.textVo.getTitle());
                }else{
                    richText.setTitleVisibility(false);
                }
                // Content is passed even when empty, so a reused row drops the earlier text.
                richText.bindText(message.messageId , textMessageVo.textVo.getContent(), cacheMap);
            }
        }
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_rich_text, null);
        super.initCommon(view);
        richText = (MoreTextView) view.findViewById(R.id.message_content);
        return view;
    }
}
