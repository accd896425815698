package com.belrebex.minisinglesdk.utils;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks mini-app and card packages, from the assets or from a file, straight into a target
 * directory. Entry names are read as UTF-8 unless a charset is given; a name that is not valid in
 * that charset throws IllegalArgumentException, which callers catch to retry with GBK.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Unpacks the asset at assetPath (e.g. "resources/lib.zip") into outDir and returns outDir.
     */
    public static String unzip(Context context, String assetPath, String outDir) throws IOException {
        return unzipWithCharset(context, assetPath, outDir, StandardCharsets.UTF_8);
    }

    public static String unzipWithCharset(Context context, String assetPath, String outDir, Charset charset) throws IOException {
        try (InputStream in = context.getAssets().open(assetPath)) {
            unzipStream(in, outDir, charset);
        }
        return outDir;
    }

    public static void unzip(String zipPath, String outDir) throws IOException {
        unzipWithCharset(zipPath, outDir, StandardCharsets.UTF_8);
    }

    public static void unzipWithCharset(String zipPath, String outDir, Charset charset) throws IOException {
        try (InputStream in = new FileInputStream(zipPath)) {
            unzipStream(in, outDir, charset);
        }
    }

    /**
     * Existing files are overwritten and files the package no longer has are left in place. An
     * entry whose path leads outside outDir (e.g. "../x") stops the unpacking with an IOException.
     */
    private static void unzipStream(InputStream in, String outDir, Charset charset) throws IOException {
        File root = new File(outDir);
        if (!root.exists()) {
            root.mkdirs();
        }
        String rootPath = root.getCanonicalPath() + File.separator;
        byte[] buffer = new byte[8192];
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(in), charset)) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File target = new File(root, entry.getName());
                if (!target.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                File parent = target.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    while ((n = zis.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
