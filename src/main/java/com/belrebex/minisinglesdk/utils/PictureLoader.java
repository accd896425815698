/*
 * Produces a cached, size-limited and rotated copy of an image and describes it as a PictureVo
 * with width, height and file path. The cache file name is a hash of a key built from url and
 * bigSide, placed in the image cache directory. If a decodable file already exists, only its
 * bounds are read and returned. Otherwise the source is decoded, rotated, saved and measured. A
 * null result means reading, decoding or saving failed.
 */
package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belrebex.minisinglesdk.model.PictureVo;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

public class PictureLoader {

    public static PictureVo loadPicture(Context context, String url) {
        // Passes 1800 as bigSide, the limit used for both width and height when decoding.
        return loadScaledPicture(context, url, 1800);
    }

    public static PictureVo loadScaledPicture(Context context, String url, int bigSide) {
        PictureVo pictureVo = null;
        String saveFileName = BitmapUtils.getCacheKey(url, bigSide);
        saveFileName = HashUtils.hash(saveFileName);
        String dir = FileUtils3.getImageCachePath(context);

        File saveFile = new File(dir, saveFileName);
        if (saveFile.exists()) {
            FileInputStream fis = null;
            FileDescriptor fd = null;
            try {
                fis = new FileInputStream(saveFile);
                fd = fis.getFD();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated, so a cache hit stays cheap.
            options.inJustDecodeBounds = true;

            try {
                BitmapFactory.decodeFileDescriptor(fd, null, options);
            } catch (Throwable e) {
                e.printStackTrace();
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                return null;
            }
            try {
                fis.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            // A zero or negative size means the cached file is not a readable image, so the code
            // falls through and regenerates it below.
            if (options.outWidth > 0 && options.outHeight > 0) {
                pictureVo = new PictureVo();
                pictureVo.setWidth(options.outWidth);
                pictureVo.setHeight(options.outHeight);
                pictureVo.setPath(saveFile.getAbsolutePath());
                return pictureVo;
            }

        }

        //获得图片旋转角度
        int diff = BitmapUtils.getRotationDegree(context, url, null);
        Bitmap tmp = BitmapUtils.decodeBitmap(url, bigSide, bigSide);
        if (tmp == null) {
            return null;
        }
        // Applies the angle read from the source url before decoding.
        Bitmap rotBitMap = BitmapUtils.rotateBitmap(tmp, diff);
        if (rotBitMap != null) {
            // The quality is computed from the unrotated bitmap.
            int num = BitmapUtils.getQuality(tmp, bigSide);

            if (BitmapSaveUtil.saveBitmap(saveFile.getAbsolutePath(), rotBitMap, num)) {
                pictureVo = new PictureVo();
                pictureVo.setWidth(rotBitMap.getWidth());
                pictureVo.setHeight(rotBitMap.getHeight());
                pictureVo.setPath(dir + File.separator + saveFileName);
                // The rotated bitmap is recycled once its size is read; the returned PictureVo
                // refers only to the saved file.
                rotBitMap.recycle();
                return pictureVo;
            }
            rotBitMap.recycle();
        }
        return null;
    }
}
