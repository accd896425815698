/*
 * Shows a sent link card with an image, title, summary and an optional source line with its icon.
 * createView inflates the layout, runs the sender-side setup and caches the views. bind resets the
 * optional parts, fills them from the message's AssistantVo and then wires the root's click,
 * long-click and bubble background.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.qoffice.biz.im.model.AssistantMessageVo;
import com.belrebex.qoffice.biz.im.model.AssistantVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;

public class SendLinkViewHolder extends SendMessageViewHolder {

    /**
     * Card views cached by createView; bind assumes they are non-null.
     */
    private SimpleDraweeView image;
    private TextView title;
    private TextView content;
    private TextView from;
    private View fromLayout;
    private SimpleDraweeView fromIcon;
    private View rootView;

    public SendLinkViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void bind(int position, MessageVo message) {
        super.bind(position, message);
        // Non-assistant messages leave every card view and listener as previously bound.
        if (message instanceof AssistantMessageVo) {
            AssistantMessageVo assistantMessageVo = ((AssistantMessageVo) message);
            // The title comes from the message's content field, while the summary text comes from
            // assistantVo.
            title.setText(assistantMessageVo.content);
            AssistantVo assistantVo = assistantMessageVo.assistantVo;
            // The source row, image and summary are cleared first, so on a reused row they show
            // only what this message supplies.
            fromLayout.setVisibility(View.GONE);
            image.setImageURI((Uri) null);
            content.setText("");
            if (assistantVo != null) {
                // The image is loaded only for a non-empty URL; otherwise it stays cleared from
                // the reset above.
                if (!TextUtils.isEmpty(assistantVo.getImage())) {
                    DisplayUtils.loadImage(image,assistantVo.getImage());
                }
                if (!TextUtils.isEmpty(assistantVo.getContent())) {
                    content.setText(assistantVo.getContent());
                }
                // The source row becomes visible only with non-empty source text. Its icon is
                // shown when an icon URL is present and hidden when it is not.
                if (!TextUtils.isEmpty(assistantVo.getFrom())){
                    fromLayout.setVisibility(View.VISIBLE);
                    from.setText(assistantVo.getFrom());
                    if (!TextUtils.isEmpty(assistantVo.getFromIcon())) {
                        fromIcon.setVisibility(View.VISIBLE);
                        fromIcon.setImageURI(Uri.parse(assistantVo.getFromIcon()));
                    }else {
                        fromIcon.setVisibility(View.GONE);
                    }
                }
            }
            // The message is set as the tag so the click handler can read which link was tapped.
            rootView.setTag(assistantMessageVo);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(longClickListener);
            // The bubble background depends on the message's isNeedBack flag.
            setBubbleBackground(rootView, message.isNeedBack);
        }
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_link, null);
        super.initCommon(view);
        image = (SimpleDraweeView) view.findViewById(R.id.chat_link_image);
        title = (TextView) view.findViewById(R.id.chat_link_title);
        content = (TextView) view.findViewById(R.id.chat_link_content);
        from = (TextView) view.findViewById(R.id.chat_link_from);
        fromIcon = (SimpleDraweeView) view.findViewById(R.id.chat_link_from_icon);
        fromLayout = view.findViewById(R.id.chat_link_from_layout);
        rootView = view.findViewById(R.id.message_link_root);

        return view;
    }
}
