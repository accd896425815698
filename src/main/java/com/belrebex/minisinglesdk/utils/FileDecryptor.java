/*
 * Decrypts a downloaded file with a password. The key is a digest of the password's UTF-8 bytes,
 * the file content is AES-decrypted, the result is Base64-decoded without padding, and the decoded
 * bytes are written back to the same path.
 */
package com.belrebex.minisinglesdk.utils;

import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class FileDecryptor {
    private static final String tag = FileDecryptor.class.getSimpleName() + " --> ";
    private static final Charset utf8Charset = StandardCharsets.UTF_8;

    private static void logError(Exception e) {
        e.printStackTrace();
        Log.e(tag, tag + e);
    }

    public static String decrypt(File file, String password) {
        String decodedFilePath = null;
        File decodedFile = null;
        // Any failure in these steps is caught and logged, and the method then returns null; a
        // non-null result is the path of the written file.
        try {
            String filePath = file.getAbsolutePath();
            byte[] keyData = DigestUtils.digest(String.valueOf(password).getBytes(utf8Charset)).toBytes();
            AesDecryptor decryptor = AesDecryptor.create(keyData);
            byte[] fileBytes = FileUtils3.readFileBytes(filePath);
            fileBytes = decryptor.decrypt(fileBytes).toBytes();
            fileBytes = Base64.decode(fileBytes, Base64.NO_PADDING);
            decodedFile = FileUtils3.writeBytesToFile(fileBytes, filePath);
            decodedFilePath = decodedFile.getAbsolutePath();
        } catch (Exception e) {
            logError(e);
            Log.e("download", "decrypt---->" +file.getAbsolutePath()+"====>解密失败---Exception:"+ CommonUtils.getStackTraceString(e));
        }
        return decodedFilePath;
    }

}
