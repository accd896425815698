package com.belrebex.stub.aace;

import com.belrebex.base.net.aace.crypto.AesCipher;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.SecureRandom;

import javax.crypto.Cipher;

/**
 * "ImCore": the key exchange. {@code getPublicKey} / {@code getPublicKeyAlt} (no arguments) reply
 * with one bytes field, the server's RSA public key (X.509 DER). {@code exchangeKey} /
 * {@code exchangeKeyAlt} (bytes: the client's AES key under RSA/ECB/PKCS1Padding; int keyType)
 * decrypt the client key, make a random 16-byte session key and reply with one bytes field,
 * {@code AesCipher(clientKey).encrypt(sessionKey)}; the connection encrypts with the session key
 * from the next frame on, both ways.
 *
 * <p>Service retcodes: 1 the client key does not decrypt or is not 16, 24 or 32 bytes; 2 a keyType
 * other than 1 (AES, the only one the app sends).
 */
final class ImCoreService extends Service {
    static final int RET_BAD_KEY = 1;
    static final int RET_BAD_KEY_TYPE = 2;

    private static final SecureRandom RANDOM = new SecureRandom();

    ImCoreService(KeyPair keyPair) {
        super("ImCore");
        Handler publicKey = (s, a) -> Reply.ok().bytesField(keyPair.getPublic().getEncoded());
        Handler exchange = (s, a) -> {
            byte[] encrypted = a.readBytes();
            int keyType = a.readInt();
            if (keyType != 1)
                return Reply.error(RET_BAD_KEY_TYPE);
            byte[] clientKey;
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
                clientKey = rsa.doFinal(encrypted == null ? new byte[0] : encrypted);
            } catch (GeneralSecurityException e) {
                return Reply.error(RET_BAD_KEY);
            }
            AesCipher toClient = new AesCipher();
            toClient.setKey(clientKey);
            byte[] sessionKey = new byte[16];
            RANDOM.nextBytes(sessionKey);
            byte[] sealed = toClient.encrypt(sessionKey);
            if (sealed == null) // key of a length AES does not take
                return Reply.error(RET_BAD_KEY);
            s.useKeyAfterReply(sessionKey);
            return Reply.ok().bytesField(sealed);
        };
        on("getPublicKey", publicKey);
        on("getPublicKeyAlt", publicKey);
        on("exchangeKey", exchange);
        on("exchangeKeyAlt", exchange);
    }
}
