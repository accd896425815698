package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.belrebex.minisinglesdk.config.MiniSdk;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves bitmaps as JPEG files and loads the images that the pages hand over (urls, paths,
 * base64 strings).
 */
public final class BitmapSaveUtil {

    private BitmapSaveUtil() {
    }

    /**
     * Writes the bitmap as a JPEG of the given quality (0-100), creating missing parent
     * directories. Returns false when the bitmap is null or the write fails.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves the bitmap at full quality as a new file in the local image directory and returns its
     * path, or null when it could not be written.
     */
    public static String saveToFile(Bitmap bitmap) {
        File file = FileUtils3.createTempImageFile(MiniSdk.getContext());
        if (file != null && saveBitmap(file.getAbsolutePath(), bitmap, 100)) {
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Loads an image url or local path into the view.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Decodes base64 image data, with or without a "data:image/...;base64," prefix, into its
     * bytes.
     */
    public static byte[] decodeBase64(String base64) {
        String data = base64;
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + 1);
        }
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * Decodes a picture file scaled down to at most 1024 px on each side, or returns null when it
     * cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path) {
        return BitmapUtils.decodeBitmap(path, 1024, 1024);
    }
}
