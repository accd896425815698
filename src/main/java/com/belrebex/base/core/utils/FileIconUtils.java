package com.belrebex.base.core.utils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * File kinds the app knows by extension.
 */
public final class FileIconUtils {

    /**
     * Extensions (lower case, without the dot) of the documents, archives and media files that
     * web pages may hand to the app's own downloader.
     */
    public static final Set<String> downloadableExtensions = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "wps", "et", "dps", "ofd",
            "zip", "rar", "7z", "jpg", "jpeg", "png", "gif", "bmp", "mp3", "mp4", "avi", "mov")));

    private FileIconUtils() {
    }

    /**
     * Shows the kind of the file name (or, without an extension there, of the url) on the icon:
     * its extension in capitals, for the kinds the app knows. Returns false, leaving the icon as it
     * was, for an unknown kind.
     */
    public static boolean applyFileIcon(com.belrebex.minisinglesdk.widget.FileIcon icon, String name, String url) {
        String ext = extension(name);
        if (ext.isEmpty()) {
            ext = extension(url);
        }
        if (icon == null || !downloadableExtensions.contains(ext)) {
            return false;
        }
        icon.setIcon(ext.toUpperCase(java.util.Locale.ROOT));
        icon.invalidate();
        return true;
    }

    private static String extension(String name) {
        if (name == null) {
            return "";
        }
        int q = name.indexOf('?');
        String path = q >= 0 ? name.substring(0, q) : name;
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot == path.length() - 1 ? "" : path.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }
}
