package framework.shared.app.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.belrebex.minisinglesdk.model.PictureVo;
import com.belrebex.minisinglesdk.utils.BitmapUtils;
import com.belrebex.qoffice.biz.camera.CameraHelper;

import java.io.File;

/**
 * Pictures taken or picked on the device as PictureVo (path, size in pixels and bytes), and their
 * compressed copies for upload.
 */
public final class PictureUtils {

    /** longest side of a compressed copy, in pixels */
    private static final int COMPRESS_SIDE = 1280;

    private PictureUtils() {
    }

    /**
     * The picture at a file:// (or plain path) uri, after printing any watermark kept for it by
     * CameraHelper; null when there is no such file or it is not a picture.
     */
    public static PictureVo fromUri(Context context, Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return null;
        }
        String path = uri.getPath();
        CameraHelper.stampPendingWaterMark(path);
        return fromPath(path);
    }

    /**
     * A JPEG copy of the picture scaled to at most 1280 px a side, in the app's cache; null when
     * the picture cannot be decoded or the copy cannot be written.
     */
    public static PictureVo compress(Context context, String path) {
        Bitmap bitmap = BitmapUtils.decodeBitmap(path, COMPRESS_SIDE, COMPRESS_SIDE);
        if (bitmap == null) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        boolean saved = BitmapUtils.saveBitmap(out.getAbsolutePath(), bitmap,
                BitmapUtils.getQuality(bitmap, COMPRESS_SIDE));
        bitmap.recycle();
        if (!saved) {
            return null;
        }
        PictureVo vo = fromPath(out.getAbsolutePath());
        if (vo != null) {
            vo.setOriginPath(path);
        }
        return vo;
    }

    private static PictureVo fromPath(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        PictureVo vo = new PictureVo();
        vo.setPath(path);
        vo.setWidth(options.outWidth);
        vo.setHeight(options.outHeight);
        vo.setSize(file.length());
        vo.setIsGif("image/gif".equals(options.outMimeType));
        return vo;
    }
}
