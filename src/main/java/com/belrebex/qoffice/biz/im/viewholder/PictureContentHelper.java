package com.belrebex.qoffice.biz.im.viewholder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belrebex.qoffice.biz.im.model.ImageMessageVo;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.minisinglesdk.model.PictureVo;

import java.io.File;

/**
 * 图片消息的辅助类 (sent and received rows): shows the message's picture, from the local file it was
 * sent from while that is on this phone, else from its address.
 */
class PictureContentHelper {

    /** The longest side of the picture in the bubble, in pixels. */
    private static final int MAX_SIDE = 480;

    static void bind(ImageView image, MessageVo message) {
        Glide.with(image.getContext()).clear(image);
        image.setImageDrawable(null);
        PictureVo picture = message instanceof ImageMessageVo ? ((ImageMessageVo) message).picture : null;
        if (picture == null) {
            return;
        }
        String path = picture.getPath();
        if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
                return;
            }
        }
        String url = !TextUtils.isEmpty(picture.getUrl()) ? picture.getUrl() : message.content;
        if (!TextUtils.isEmpty(url)) {
            Glide.with(image.getContext()).load(url).override(MAX_SIDE).into(image);
        }
    }
}
