/*
 * Shows one picture-and-text message of an open account as a card and opens its web page on a tap.
 * createView inflates the layout and lets ButterKnife set the fields. bind fills the card from the
 * message's MultiImageTxtVo, and doClick reads the message back from the card's tag.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.base.core.utils.DisplayUtils;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.im.model.MultiImageTxtMessage;
import com.belrebex.qoffice.biz.im.model.MultiImageTxtVo;

import butterknife.ButterKnife;

/**
 * 公众号消息: a picture-and-text message of an open account (chat type 3) as a card: the account's
 * icon and name, the subject, the cover picture, the summary and "查看详情", which opens the
 * message's page. Its views are bound by OpenReceiveHolder_ViewBinding.
 */
public class OpenReceiveHolder extends BaseMessageViewHolder {

    /**
     * Package-private rather than private, because ButterKnife's generated binding assigns these
     * fields directly.
     */
    SimpleDraweeView icon;
    TextView title;
    LinearLayout titleLayout;
    TextView subject;
    TextView content;
    SimpleDraweeView image;
    LinearLayout descLayout;
    TextView attachmentText;
    LinearLayout attachmentLayout;
    View divide;
    TextView lookDetail;
    LinearLayout openRoot;

    public OpenReceiveHolder(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_open, null);
        // Runs before ButterKnife.bind so that the base time view is found; bindMessage hides that
        // view before each bind.
        initBaseViews(view);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void bind(int position, MessageVo message) {
        title.setText(message.name);
        DisplayUtils.loadImage(icon, officialAvatar);
        MultiImageTxtVo vo = message instanceof MultiImageTxtMessage ? ((MultiImageTxtMessage) message).imageTxtVo : null;
        // The subject falls back to the message content when there is no vo or its title is empty.
        // For example, a vo with title "" shows message.content.
        String subjectText = vo != null && !TextUtils.isEmpty(vo.getTitle()) ? vo.getTitle() : message.content;
        subject.setText(subjectText);
        String summary = vo != null ? vo.getContent() : null;
        // An empty or missing summary hides the whole description block instead of leaving a blank
        // line.
        descLayout.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
        content.setText(summary);
        String cover = vo != null ? vo.getImage() : null;
        image.setVisibility(TextUtils.isEmpty(cover) ? View.GONE : View.VISIBLE);
        DisplayUtils.loadImage(image, cover);
        // the message carries no attachments
        attachmentLayout.setVisibility(View.GONE);
        // The divider and "查看详情" show only when there is a URL, which is the same test doClick
        // uses before opening a page.
        boolean hasPage = vo != null && !TextUtils.isEmpty(vo.getUrl());
        divide.setVisibility(hasPage ? View.VISIBLE : View.GONE);
        lookDetail.setVisibility(hasPage ? View.VISIBLE : View.GONE);
        // The card keeps the message in its tag, so a tap on a reused row opens the message shown
        // at that moment.
        openRoot.setTag(message);
        openRoot.setOnClickListener(this);
        openRoot.setOnLongClickListener(longClickListener);
    }

    @Override
    public void doClick(View v) {
        // Only the card counts, and only while its tag is a MultiImageTxtMessage; any other tap
        // does nothing.
        if (v.getId() == R.id.open_root && v.getTag() instanceof MultiImageTxtMessage) {
            MultiImageTxtVo vo = ((MultiImageTxtMessage) v.getTag()).imageTxtVo;
            if (vo != null && !TextUtils.isEmpty(vo.getUrl())) {
                CommonWebViewActivity.start(context, vo.getUrl());
            }
        }
    }
}
