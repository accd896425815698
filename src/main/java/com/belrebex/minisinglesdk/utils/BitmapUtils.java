package com.belrebex.minisinglesdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import androidx.exifinterface.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap decoding, scaling, rotation and encoding for the pictures a page picks or uploads.
 */
public final class BitmapUtils {

    private BitmapUtils() {
    }

    /**
     * PNG bytes of the bitmap as one line of base64, or null when it cannot be encoded.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * PNG bytes of the bitmap in base64 written with the given android.util.Base64 flags (0 is
     * DEFAULT, with line breaks), or null when it cannot be encoded.
     */
    public static String toBase64(Bitmap bitmap, int flags) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return Base64.encodeToString(out.toByteArray(), flags);
    }

    /**
     * The bitmap as a PNG data URL ("data:image/png;base64,..."), which a page can show
     * directly; null when it cannot be encoded.
     */
    public static String toImageData(Bitmap bitmap) {
        String base64 = bitmapToBase64(bitmap);
        return base64 == null ? null : "data:image/png;base64," + base64;
    }

    /**
     * Cache key of a picture scaled to bigSide; e.g. "/sdcard/a.jpg" and 1800 give
     * "/sdcard/a.jpg_1800".
     */
    public static String getCacheKey(String url, int bigSide) {
        return url + "_" + bigSide;
    }

    /**
     * Clockwise rotation recorded in the picture's EXIF data: 0, 90, 180 or 270. With a uri the
     * data is read through the content resolver, otherwise from the path. Unreadable data gives 0.
     */
    public static int getRotationDegree(Context context, String path, Uri uri) {
        try {
            ExifInterface exif;
            if (uri != null) {
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    if (in == null) {
                        return 0;
                    }
                    exif = new ExifInterface(in);
                }
            } else {
                exif = new ExifInterface(path);
            }
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Decodes the file so that it fits within maxWidth x maxHeight, keeping its proportions; a
     * smaller picture keeps its size. Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Halving while the picture stays at least twice the box saves memory before the exact
        // scale below.
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Returns the bitmap turned clockwise by degrees; 0 returns the same bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * JPEG quality for saving a picture scaled to bigSide: a picture that fills bigSide on its
     * longer side is compressed harder (80) than a smaller one (90).
     */
    public static int getQuality(Bitmap bitmap, int bigSide) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        return longSide >= bigSide ? 80 : 90;
    }

    /**
     * Writes the bitmap to path as JPEG at the given quality (0-100), creating the parent
     * directory; false when the bitmap is null or the file cannot be written.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        java.io.File file = new java.io.File(path);
        java.io.File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Same as {@link #saveBitmap(String, Bitmap, int)}. */
    public static boolean save(String path, Bitmap bitmap, int quality) {
        return saveBitmap(path, bitmap, quality);
    }

    /** Same as {@link #bitmapToBase64(Bitmap)}: PNG bytes as one line of base64. */
    public static String toBase64(Bitmap bitmap) {
        return bitmapToBase64(bitmap);
    }

    /** PNG bytes of the bitmap, or null when it cannot be encoded. */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
            return null;
        }
        return out.toByteArray();
    }

    /**
     * The bitmap scaled to the width, keeping its aspect ratio; the same bitmap when width is not
     * positive.
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, int width) {
        if (bitmap == null || width <= 0 || bitmap.getWidth() == 0) {
            return bitmap;
        }
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Receives a loaded bitmap. */
    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * Loads the picture at url (web address, file path or content URI) with Glide and hands it to
     * the callback on the main thread. On a failed load the callback is not called.
     */
    public static void loadBitmap(String url, Context context, BitmapCallback callback) {
        com.bumptech.glide.Glide.with(context.getApplicationContext()).asBitmap().load(url)
                .into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        callback.onBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
                    }
                });
    }
}
