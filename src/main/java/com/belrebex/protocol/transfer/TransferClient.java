package com.belrebex.protocol.transfer;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.StringHolder;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "Transfer" service: logging another client (web, PC) in with the phone.
 * scanQrcodeLogin reports the scanned code and gets the token its confirm must bring back;
 * confirmQrcodeLogin confirms that login; confirmPcLogin confirms or refuses the login waiting for
 * the user.
 */
public class TransferClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "Transfer";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile TransferClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static TransferClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new TransferClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	/** Decodes a reply with no fields: the service result code, or a transport / decode code. */
	private static int __unpackNoFields(ResponseNode rsp) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			__v = __r.readInt();
			if (__r.readCount() < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/** Packs two string arguments. */
	private static byte[] __packTwoStrings(String a, String b) {
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(a);
		__siz += 1 + ByteWriter.stringSize(b);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 3);
		__w.writeString(a);
		__w.writeByte((byte) 3);
		__w.writeString(b);

		return __v;
	}

	// ---- scanQrcodeLogin ----

	// scanQrcodeLogin: request count 2, token(3), username(3) | reply retcode, count >= 1, confirmToken(3)
	public static byte[] __packScanQrcodeLogin(String token, String username) {
		return __packTwoStrings(token, username);
	}

	public static int __unpackScanQrcodeLogin(ResponseNode rsp, StringHolder confirmToken) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			__v = __r.readInt();
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: confirmToken
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			confirmToken.set(__r.readString());

			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reports that the current user scanned the login code {@code token}.
	 *
	 * @param confirmToken out: the token confirmQrcodeLogin must bring back
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 */
	public int scanQrcodeLogin(String token, String username, StringHolder confirmToken) {
		return scanQrcodeLogin(token, username, confirmToken, 10000, true);
	}

	public int scanQrcodeLogin(String token, String username, StringHolder confirmToken, int timeoutms, boolean retry) {
		byte[] __v = TransferClient.__packScanQrcodeLogin(token, username);
		ResponseNode rsp = this.invoke(SERVICE, "scanQrcodeLogin", __v, timeoutms, retry);
		return TransferClient.__unpackScanQrcodeLogin(rsp, confirmToken);
	}

	// ---- confirmQrcodeLogin ----

	// confirmQrcodeLogin: request count 2, token(3), confirmToken(3) | reply retcode, count >= 0 (no fields)
	public static byte[] __packConfirmQrcodeLogin(String token, String confirmToken) {
		return __packTwoStrings(token, confirmToken);
	}

	public static int __unpackConfirmQrcodeLogin(ResponseNode rsp) {
		return __unpackNoFields(rsp);
	}

	/**
	 * Confirms the login of the code the user scanned.
	 *
	 * @return 0, the service's nonzero result code, a transport code or -90006
	 */
	public int confirmQrcodeLogin(String token, String confirmToken) {
		return confirmQrcodeLogin(token, confirmToken, 10000, true);
	}

	public int confirmQrcodeLogin(String token, String confirmToken, int timeoutms, boolean retry) {
		byte[] __v = TransferClient.__packConfirmQrcodeLogin(token, confirmToken);
		ResponseNode rsp = this.invoke(SERVICE, "confirmQrcodeLogin", __v, timeoutms, retry);
		return TransferClient.__unpackConfirmQrcodeLogin(rsp);
	}

	// ---- confirmPcLogin ----

	// confirmPcLogin: request count 1, confirm(2 bool 0/1) | reply retcode, count >= 0 (no fields)
	public static byte[] __packConfirmPcLogin(boolean confirm) {
		int __siz = 1;
		__siz += 1 + ByteWriter.intSize(confirm ? 1 : 0);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeInt(confirm ? 1 : 0);

		return __v;
	}

	public static int __unpackConfirmPcLogin(ResponseNode rsp) {
		return __unpackNoFields(rsp);
	}

	/**
	 * Confirms (true) or refuses (false) the login waiting for the user.
	 *
	 * @return 0, the service's nonzero result code, a transport code or -90006
	 */
	public int confirmPcLogin(boolean confirm) {
		return confirmPcLogin(confirm, 10000, true);
	}

	public int confirmPcLogin(boolean confirm, int timeoutms, boolean retry) {
		byte[] __v = TransferClient.__packConfirmPcLogin(confirm);
		ResponseNode rsp = this.invoke(SERVICE, "confirmPcLogin", __v, timeoutms, retry);
		return TransferClient.__unpackConfirmPcLogin(rsp);
	}
}
