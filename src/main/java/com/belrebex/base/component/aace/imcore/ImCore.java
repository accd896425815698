package com.belrebex.base.component.aace.imcore;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.net.aace.model.ExchangeKeyResult;
import com.belrebex.base.net.aace.model.LoginResultHolder;

import java.util.concurrent.locks.ReentrantLock;

/**
 * RPC client for the "ImCore" service: the key-exchange calls ConnectHolder makes right after the
 * socket connects, before a session key exists (so they travel plain). The "Alt" methods have the
 * same request and reply shapes under another method name.
 * <p>
 * Return codes, as in the other clients: the transport retcode when it is nonzero; -90006 when a
 * body with service retcode 0 cannot be decoded; otherwise the service retcode.
 */
public class ImCore extends BaseClient {
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile ImCore uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static ImCore getInstance() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ImCore();
		uniqLock_.unlock();

		return uniqInstance;
	}

	/**
	 * A request with no arguments is this single byte.
	 */
	public static byte[] __packGetPublicKey() {
		return new byte[] { 0 };
	}

	/**
	 * Reply: service retcode, field count of at least 1, then the server's RSA public key (X.509
	 * DER) as bytes after tag byte 7.
	 */
	public static int __unpackGetPublicKey(ResponseNode rsp, LoginResultHolder ref0) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// This leading int is the service's own result code. It is still returned if decoding
			// fails later.
			__v = __r.readInt();
			byte __rc = __r.readCount();
			if (__rc < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!ByteWriter.isType(__r.readTag().type, (byte) 7)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}

			ref0.set(__r.readBytes());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Request body is a field count of 2, then the RSA-encrypted client key as bytes after tag
	 * byte 7 and the key type as an integer after tag byte 2. The buffer is sized before writing,
	 * so a new field must also be added to the size sum.
	 */
	public static byte[] __packExchangeKey(byte[] encryptedKey, int keyType) {
		ByteWriter __w = new ByteWriter();
		byte[] __v = new byte[1 + 1 + ByteWriter.bytesSize(encryptedKey) + 1 + ByteWriter.intSize(keyType)];

		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 7);
		__w.writeBytes(encryptedKey);
		__w.writeByte((byte) 2);
		__w.writeInt(keyType);

		return __v;
	}

	/**
	 * Reply: service retcode, field count of at least 1, then the session key encrypted with the
	 * client's AES key, as bytes after tag byte 7.
	 */
	public static int __unpackExchangeKey(ResponseNode rsp, ExchangeKeyResult ref0) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// This leading int is the service's own result code. It is still returned if decoding
			// fails later.
			__v = __r.readInt();
			byte __rc = __r.readCount();
			if (__rc < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!ByteWriter.isType(__r.readTag().type, (byte) 7)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}

			ref0.set(__r.readBytes());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	public int getPublicKey(LoginResultHolder out, int timeout, boolean retry) {
		ResponseNode rsp = this.invoke("ImCore", "getPublicKey", ImCore.__packGetPublicKey(), timeout, retry);
		return ImCore.__unpackGetPublicKey(rsp, out);
	}

	public int getPublicKeyAlt(LoginResultHolder out, int timeout, boolean retry) {
		ResponseNode rsp = this.invoke("ImCore", "getPublicKeyAlt", ImCore.__packGetPublicKey(), timeout, retry);
		return ImCore.__unpackGetPublicKey(rsp, out);
	}

	public int exchangeKey(byte[] encryptedKey, int keyType, ExchangeKeyResult out, int timeout, boolean retry) {
		ResponseNode rsp = this.invoke("ImCore", "exchangeKey", ImCore.__packExchangeKey(encryptedKey, keyType), timeout, retry);
		return ImCore.__unpackExchangeKey(rsp, out);
	}

	public int exchangeKeyAlt(byte[] encryptedKey, int keyType, ExchangeKeyResult out, int timeout, boolean retry) {
		ResponseNode rsp = this.invoke("ImCore", "exchangeKeyAlt", ImCore.__packExchangeKey(encryptedKey, keyType), timeout, retry);
		return ImCore.__unpackExchangeKey(rsp, out);
	}
}
