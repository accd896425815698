package com.belrebex.component.util;

import android.content.Context;

import java.io.File;

/**
 * Files of the app's own storage.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * A new, empty "IMG_&lt;time&gt;.jpg" file under the app's cache "temp" folder, e.g. for a
     * camera photo. The file itself is created by whoever writes it.
     */
    public static File createTempImageFile(Context context) {
        File dir = new File(context.getCacheDir(), "temp");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The file's extension in lower case without the dot ("pdf" for "/a/b.PDF"); "" when the name
     * has none.
     */
    public static String getFileType(String path) {
        if (path == null) {
            return "";
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }

    /**
     * A new "IMG_&lt;time&gt;.jpg" file for a camera photo under the app's external "Pictures"
     * folder (the internal one when there is no external storage); the camera writes it.
     */
    public static File getPhotoFile(Context context) {
        File dir = context.getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** Same as {@link #createTempImageFile(Context)}: a new image file in the cache. */
    public static File createImageFile(Context context) {
        return createTempImageFile(context);
    }

    /**
     * The MIME type of the file by its extension ("application/pdf" for "a.pdf"), or
     * "application/octet-stream" when it is not known.
     */
    public static String getMimeType(String path) {
        String type = android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileType(path));
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * The folder downloaded files are kept in ("disk" under the app's cache), created when
     * missing.
     */
    public static String getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "disk");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
