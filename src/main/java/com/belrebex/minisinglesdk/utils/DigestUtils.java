package com.belrebex.minisinglesdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digest behind the package decryption key: SHA-256, whose 32 bytes make an AES-256 key.
 */
public final class DigestUtils {

    private DigestUtils() {
    }

    public static ByteResult digest(byte[] data) {
        try {
            return ByteResult.wrap(MessageDigest.getInstance("SHA-256").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
