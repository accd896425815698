/*
 * Shows a received picture message. The shared received-row parts come from
 * ReceiveMessageViewHolder, and PictureContentHelper loads the picture.
 */
package com.belrebex.qoffice.biz.im.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chinamobile.baas.zhengqibangong.R;
import com.belrebex.qoffice.biz.im.model.MessageVo;

/**
 * 接收的图片消息: a picture from another member.
 */
public class ReceivePictureViewHolder extends ReceiveMessageViewHolder {

    private ImageView image;

    public ReceivePictureViewHolder(Context context) {
        super(context);
    }

    @Override
    protected void bind(int position, MessageVo message) {
        // Runs first so that the row's common received parts are bound before the picture.
        super.bind(position, message);
        // The tag tells the long-press listener which message was pressed.
        image.setTag(message);
        image.setOnLongClickListener(longClickListener);
        PictureContentHelper.bind(image, message);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.chat_receive_picture, null);
        // Finds the common views; it must run before the picture view is looked up.
        super.initCommon(view);
        image = view.findViewById(R.id.message_picture);
        return view;
    }
}
