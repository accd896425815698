package com.belrebex.base.net.aace.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with the server's public key, used once per connection to send the client's
 * AES key ({@code ConnectHolder.exchangeKey}).
 *
 * <p>Scheme: {@code RSA/ECB/PKCS1Padding} (PKCS#1 v1.5 encryption padding; the full transformation
 * is named because Android's bare "RSA" means no padding). The public key is the DER encoding of an
 * X.509 {@code SubjectPublicKeyInfo} (what {@code PublicKey.getEncoded()} returns for an RSA key),
 * as raw bytes. The output is one RSA block, as long as the modulus (256 bytes for a 2048-bit
 * key); the input may be at most modulus length − 11 bytes.
 *
 * <p>The holder of the private key decrypts with
 * {@code Cipher.getInstance("RSA/ECB/PKCS1Padding")} in {@code DECRYPT_MODE}.
 *
 * <p>Errors: the callers catch nothing, so no method throws. A key that cannot be parsed clears
 * the key; {@link #encrypt(byte[])} returns null without a key or on failure.
 */
public class RsaCipher {
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private volatile PublicKey publicKey;

    /**
     * Sets the server's public key from its DER X.509 SubjectPublicKeyInfo encoding. A null or
     * unparsable key clears the key.
     */
    public void setPublicKey(byte[] key) {
        if (key == null || key.length == 0) {
            publicKey = null;
            return;
        }
        try {
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            publicKey = null;
        }
    }

    /**
     * Encrypts {@code data} under the public key.
     *
     * @return one RSA block, or null when no key is set, {@code data} is null, or {@code data} is
     *         too long for the key
     */
    public byte[] encrypt(byte[] data) {
        PublicKey k = publicKey;
        if (k == null || data == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, k);
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
