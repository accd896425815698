/*
 * Decrypts byte arrays with AES in ECB mode and PKCS5 padding. create builds the key from raw
 * bytes and gets the cipher once; each decrypt call re-initializes that cipher, runs one doFinal
 * and wraps the plaintext in a ByteResult.
 */
package com.belrebex.minisinglesdk.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class  AesDecryptor {

    private Key key;
    private IvParameterSpec iv;

    /**
     * One Cipher per instance, reused by every decrypt call; Cipher objects are not thread-safe,
     * so concurrent calls on one instance need outside synchronization.
     */
    private Cipher cipher;

    /**
     * SecretKeySpec does not check the key length, so a key that is not 16, 24 or 32 bytes fails
     * on the first decrypt rather than here.
     */
    public  static   AesDecryptor create(byte[] keyValue){
        AesDecryptor sha = new AesDecryptor();
        sha.key = new SecretKeySpec(keyValue, "AES");
        try {
            sha.cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw  new RuntimeException(e);
        }
        return sha;
    }

    public ByteResult decrypt(byte[] data){
        try {
            // Calling init on every call resets the cipher, so an earlier failed doFinal cannot
            // affect this one.
            if(iv != null) {
                cipher.init(Cipher.DECRYPT_MODE, key, iv);
            }else {
                cipher.init(Cipher.DECRYPT_MODE, key);
            }
            byte[] decrypt = cipher.doFinal(data);
            return ByteResult.wrap(decrypt);
        } catch (InvalidKeyException
                | BadPaddingException
                | IllegalBlockSizeException
                | InvalidAlgorithmParameterException e) {
            // A bad key, input whose length is not a multiple of 16 bytes, or bad padding all
            // become unchecked RuntimeExceptions.
            throw new RuntimeException(e);
        }
    }

}
