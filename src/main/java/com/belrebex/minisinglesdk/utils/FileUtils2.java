package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the picture and file viewers: names, copies, video frames and GIF stills.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /**
     * The part after the last '/'; e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
     */
    public static String getFileName(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Copies a file path or a content:// uri to dstPath, creating missing parent directories.
     * Returns false when the copy fails; a partly written target is deleted.
     */
    public static boolean copyFile(Context context, String srcPath, String dstPath) {
        File dst = new File(dstPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = srcPath.startsWith("content://")
                ? context.getContentResolver().openInputStream(Uri.parse(srcPath))
                : new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(dst)) {
            if (in == null) {
                throw new IOException("cannot open " + srcPath);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            dst.delete();
            return false;
        }
    }

    /**
     * A frame near the start of a video file for its preview, or null when none can be read.
     */
    public static Bitmap loadBitmap(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the first frame of a GIF (or any decodable picture) as a JPEG at dstPath, for viewers
     * that show still images only. Returns the new file, or null when decoding or saving fails.
     */
    public static File convertImageFile(Context context, String srcPath, String dstPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return null;
        }
        boolean saved = BitmapSaveUtil.saveBitmap(dstPath, bitmap, 100);
        bitmap.recycle();
        return saved ? new File(dstPath) : null;
    }

    /**
     * convertImageFile into dstDir, under the hash of the source path plus ".jpg", so the same GIF
     * always lands on the same still.
     */
    public static File convertGif(Context context, String srcPath, String dstDir) {
        return convertImageFile(context, srcPath, new File(dstDir, HashUtils.hash(srcPath) + ".jpg").getAbsolutePath());
    }
}
