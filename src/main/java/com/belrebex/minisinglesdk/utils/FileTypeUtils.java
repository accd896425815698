package com.belrebex.minisinglesdk.utils;

import android.text.TextUtils;

import com.belrebex.minisinglesdk.R;
import com.belrebex.minisinglesdk.widget.FileIcon;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * File types by extension (lowercase, without the dot, as FileUtils3.getFileExtension gives them)
 * and the type icon shown for a file.
 */
public final class FileTypeUtils {

    public static final List<String> IMAGE_SUFFIXES = list("jpg", "jpeg", "png", "gif", "bmp", "webp");
    public static final List<String> VIDEO_SUFFIXES = list("mp4", "3gp", "mov", "avi", "mkv", "wmv", "flv", "rmvb", "m4v");
    public static final List<String> WORD_SUFFIXES = list("doc", "docx", "dot", "dotx", "wps", "rtf");
    public static final List<String> EXCEL_SUFFIXES = list("xls", "xlsx", "xlt", "xltx", "et", "csv");
    public static final List<String> PPT_SUFFIXES = list("ppt", "pptx", "pps", "ppsx", "pot", "potx", "dps");
    public static final List<String> TEXT_SUFFIXES = list("txt", "log", "xml", "json", "ini");
    /**
     * Other formats the X5 reader opens.
     */
    public static final List<String> READER_EXTRA_SUFFIXES = list("epub", "chm");

    public static final List<String> IMAGE_EXTENSIONS = IMAGE_SUFFIXES;
    public static final List<String> VIDEO_EXTENSIONS = VIDEO_SUFFIXES;

    private FileTypeUtils() {
    }

    private static List<String> list(String... suffixes) {
        return Collections.unmodifiableList(Arrays.asList(suffixes));
    }

    /**
     * Shows the file icon on a background coloured by type: red for PDF and slides, yellow for
     * sheets, pictures and videos, blue for documents and text, gray otherwise. A non-empty type
     * (an extension such as "pdf") is used instead of the one in fileName.
     */
    public static void setFileIcon(FileIcon icon, String fileName, String type) {
        if (icon == null) {
            return;
        }
        String suffix = TextUtils.isEmpty(type) ? FileUtils3.getFileExtension(fileName) : type.toLowerCase();
        int color;
        if ("pdf".equals(suffix) || PPT_SUFFIXES.contains(suffix)) {
            color = R.color.miniapp_c_a_red;
        } else if (EXCEL_SUFFIXES.contains(suffix) || IMAGE_SUFFIXES.contains(suffix) || VIDEO_SUFFIXES.contains(suffix)) {
            color = R.color.miniapp_c_a_yellow;
        } else if (WORD_SUFFIXES.contains(suffix) || TEXT_SUFFIXES.contains(suffix)) {
            color = R.color.miniapp_c_a_blue;
        } else {
            color = R.color.miniapp_c_gray2;
        }
        icon.setIcon(R.string.icon_font_jiazai);
        icon.setIconColor(R.color.miniapp_c_white);
        icon.setBgColor(color);
        icon.setHaveBg(true);
        icon.invalidate();
    }
}
