/*
 * Binds a received rich-text bubble. createView inflates the layout, runs the shared receive setup
 * and finds the MoreTextView. bind applies the sender header, then the message title and content.
 * The content goes through an expandable-text cache shared by the holder, so each message keeps
 * its own expand state.
 */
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

public class ReceiveRichTextViewHolder
        extends ReceiveMessageViewHolder {

    /**
     * Found in createView; bind relies on it being present.
     */
    private MoreTextView richText;

    public ReceiveRichTextViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void bind(int position, MessageVo message) {
        super.bind(position, message);
        // The message and long-click listener are attached before the text check, so even non-text
        // messages get them.
        richText.bindMessage(message, longClickListener);
        if (message instanceof TextMessageVo) {
            TextMessageVo textMessageVo = (TextMessageVo) message;
            if (textMessageVo.textVo != null) {
                Map<Long, ExpandableText> cacheMap = getExpandableTexts();
                // The title view is shown for a non-empty title and hidden otherwise, so a reused
                // row never keeps a previous message's title.
                if(!TextUtils.isEmpty(textMessageVo.textVo.getTitle())){
                    richText.setTitleVisibility(true);
                    richText.setTitle(textMessageVo.textVo.getTitle());
                }else{
                    richText.setTitleVisibility(false);
                }
                // Content is passed even when empty, as in the sent variant. The map comes from
                // getExpandableTexts and is keyed by the Long message id.
                richText.bindText(message.messageId , textMessageVo.textVo.getContent(), cacheMap);
            }
        }

    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_received_rich_text, null);
        super.initCommon(view);
        richText = (MoreTextView) view.findViewById(R.id.message_content);
        return view;
    }
}
