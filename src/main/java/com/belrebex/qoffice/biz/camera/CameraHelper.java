package com.belrebex.qoffice.biz.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.belrebex.minisinglesdk.utils.BitmapUtils;
import com.belrebex.qoffice.biz.camera.model.WaterInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Camera capture with a watermark: takeWaterMarkPhoto opens the camera on a new file and keeps the
 * watermark lines for that file; once the photo is there, stampPendingWaterMark prints them in the
 * lower left corner of the picture (PictureUtils.fromUri does this when it reads the photo).
 */
public final class CameraHelper {

    /** file path -> lines still to print on it */
    private static final Map<String, List<String>> PENDING = new ConcurrentHashMap<>();

    private CameraHelper() {
    }

    /**
     * Opens the camera for a result under requestCode, writing to a new JPEG in the app's picture
     * folder. The lines printed later are the watermark items, then text (e.g. the user's name and
     * time), when not empty. Returns the photo's file:// uri, or null when no camera app is there.
     */
    public static Uri takeWaterMarkPhoto(Activity activity, WaterInfo waterInfo, String text, int requestCode) {
        File dir = activity.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(activity.getFilesDir(), "Pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "WM_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri outputUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".belrebexMiniAppFileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            outputUri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        List<String> lines = new ArrayList<>();
        if (waterInfo != null && waterInfo.getList() != null) {
            for (WaterInfo.Item item : waterInfo.getList()) {
                if (item != null && !TextUtils.isEmpty(item.toLine())) {
                    lines.add(item.toLine());
                }
            }
        }
        if (!TextUtils.isEmpty(text)) {
            lines.add(text);
        }
        PENDING.put(file.getAbsolutePath(), lines);
        return Uri.fromFile(file);
    }

    /**
     * Prints the watermark kept for path on the photo and saves it in place; true when a watermark
     * was printed. Does nothing for a file without one, or one that cannot be decoded.
     */
    public static boolean stampPendingWaterMark(String path) {
        if (path == null) {
            return false;
        }
        List<String> lines = PENDING.remove(new File(path).getAbsolutePath());
        if (lines == null || lines.isEmpty()) {
            return false;
        }
        Bitmap source = BitmapUtils.decodeBitmap(path, 2048, 2048);
        if (source == null) {
            return false;
        }
        Bitmap bitmap = source.isMutable() ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        float textSize = Math.max(24f, bitmap.getWidth() / 28f);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(textSize);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        float x = textSize;
        float y = bitmap.getHeight() - textSize * 1.2f * (lines.size() - 1) - textSize;
        for (String line : lines) {
            canvas.drawText(line, x, y, paint);
            y += textSize * 1.2f;
        }
        return BitmapUtils.saveBitmap(path, bitmap, 90);
    }
}
