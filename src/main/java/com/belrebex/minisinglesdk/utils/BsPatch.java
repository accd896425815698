package com.belrebex.minisinglesdk.utils;

import io.sigpipe.jbsdiff.InvalidHeaderException;
import io.sigpipe.jbsdiff.Patch;

import org.apache.commons.compress.compressors.CompressorException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Applies a bsdiff 4 patch (the BSDIFF40 format of the bsdiff tool) in Java, with io.sigpipe's
 * jbsdiff; no native library is involved. The mini-app and card loaders use it to turn a
 * downloaded diff package into the full new package.
 */
public class BsPatch {

    /**
     * Rebuilds the new file from the old one and a patch.
     *
     * @param oldPath   the old file the patch was made from (the loaders: the previous full package)
     * @param newPath   the patch (the loaders: the downloaded diff package)
     * @param patchPath where the rebuilt new file is written; it may be newPath itself (the loaders
     *                  pass the same path), as both inputs are read in full before anything is written
     * @throws IllegalStateException when a file cannot be read or written, or the patch is not a
     *                               bsdiff 4 patch
     */
    public static void bsPatch(String oldPath, String newPath, String patchPath) {
        try {
            byte[] old = readFile(oldPath);
            byte[] patch = readFile(newPath);
            ByteArrayOutputStream rebuilt = new ByteArrayOutputStream(Math.max(32, old.length));
            Patch.patch(old, patch, rebuilt);
            try (OutputStream out = new FileOutputStream(patchPath)) {
                rebuilt.writeTo(out);
            }
        } catch (IOException e) {
            throw new IllegalStateException("bsPatch: " + e.getMessage(), e);
        } catch (CompressorException | InvalidHeaderException e) {
            throw new IllegalStateException("bsPatch: not a valid bsdiff patch: " + newPath + " (" + e.getMessage() + ")", e);
        }
    }

    private static byte[] readFile(String path) throws IOException {
        if (path == null || path.isEmpty())
            throw new IOException("no file path");
        File file = new File(path);
        if (!file.isFile())
            throw new IOException("not a file: " + path);
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(Integer.MAX_VALUE - 8, file.length()));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1)
                out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
