package com.belrebex.base.net.aace.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher for the long connection.
 *
 * <p>Scheme: {@code AES/CBC/PKCS5Padding}. The key is the raw byte array given to
 * {@link #setKey(byte[])}; it must be 16, 24 or 32 bytes (AES-128/192/256; the key exchange uses
 * 16). Every encryption draws a fresh random 16-byte IV and the output is
 * {@code IV (16 bytes) || ciphertext}, so a blob is at least 32 bytes and its length is a multiple
 * of 16. {@link #decrypt(byte[])} expects that same layout.
 *
 * <p>In the key exchange ({@code ConnectHolder.exchangeKey}) the client's random 16-byte key is
 * set here, and the server's reply is {@code encrypt(sessionKey)} under that key; the decrypted
 * session key then becomes the connection's key.
 *
 * <p>Errors: the callers catch nothing, so no method throws. Without a valid key, or on malformed
 * input (null, too short, bad padding), {@code encrypt}/{@code decrypt} return {@code null}.
 *
 * <p>Thread safety: the key is swapped as one reference and each call uses its own
 * {@link Cipher}, so one instance may be used from several threads.
 */
public class AesCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    private volatile SecretKeySpec key;

    /**
     * Sets the raw AES key. A null key, or one whose length is not 16, 24 or 32, clears the key, so
     * that later calls return null.
     */
    public void setKey(byte[] key) {
        if (key == null || (key.length != 16 && key.length != 24 && key.length != 32)) {
            this.key = null;
            return;
        }
        this.key = new SecretKeySpec(key.clone(), "AES");
    }

    /**
     * Encrypts {@code data} with a fresh random IV.
     *
     * @return {@code IV || ciphertext}, or null when no key is set or {@code data} is null
     */
    public byte[] encrypt(byte[] data) {
        SecretKeySpec k = key;
        if (k == null || data == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(data);
            byte[] out = new byte[IV_LENGTH + body.length];
            System.arraycopy(iv, 0, out, 0, IV_LENGTH);
            System.arraycopy(body, 0, out, IV_LENGTH, body.length);
            return out;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Decrypts an {@code IV || ciphertext} blob made by {@link #encrypt(byte[])}.
     *
     * @return the plaintext, or null when no key is set or the blob is null, too short, not a
     *         whole number of blocks, or fails the padding check
     */
    public byte[] decrypt(byte[] data) {
        SecretKeySpec k = key;
        if (k == null || data == null || data.length < 2 * IV_LENGTH
                || data.length % IV_LENGTH != 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(data, 0, IV_LENGTH));
            return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
