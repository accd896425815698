/*
 * Shows a picture the user sent. SendMessageViewHolder puts the user's avatar beside it, and
 * PictureContentHelper loads the local file or the remote address.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * 发送的图片消息: the picture the user sent.
 */
public class SendPictureViewHolder extends SendMessageViewHolder {

    private ImageView image;

    public SendPictureViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void bind(int position, MessageVo message) {
        // Sets the user's avatar before the picture is shown.
        super.bind(position, message);
        // The tag gives the long-press listener the message behind the pressed picture.
        image.setTag(message);
        image.setOnLongClickListener(longClickListener);
        // The helper clears the old image first, so a reused row never keeps the previous picture.
        PictureContentHelper.bind(image, message);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_send_picture, null);
        super.initCommon(view);
        image = view.findViewById(R.id.message_picture);
        return view;
    }
}
