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
}
