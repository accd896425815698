package com.belrebex.protocol.webstatus;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.net.protocol.holder.ConnectRequest;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "WebStatus" service: the current user's web (PC) login as the phone sees
 * it. getNotify answers result code 0 with the "notify the phone" flag while the user is logged in
 * on the web, and a nonzero code when not; confirmWebLogin sets that flag for the web login.
 */
public class WebStatusClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "WebStatus";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile WebStatusClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static WebStatusClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		// This second check under the lock stops two threads that both saw null from creating two
		// instances.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new WebStatusClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- confirmWebLogin ----

	// confirmWebLogin: request count 2, token(3), isNotify(2 bool 0/1) | reply retcode, count >= 0 (no fields)
	public static byte[] __packConfirmWebLogin(String token, boolean isNotify) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(token);
		__siz += 1 + ByteWriter.intSize(isNotify ? 1 : 0);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 3);
		__w.writeString(token);
		__w.writeByte((byte) 2);
		__w.writeInt(isNotify ? 1 : 0);

		return __v;
	}

	public static int __unpackConfirmWebLogin(ResponseNode rsp) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// No fields are expected; any the server sends are left unread.
			if (__r.readCount() < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Confirms the user's web login and sets whether the phone is notified of it.
	 *
	 * @param token the web login's token ("" for the user's current web login)
	 * @param isNotify true to notify the phone
	 * @return true when the service accepted it (result code 0); false for a service, transport
	 * or decode failure
	 */
	public boolean confirmWebLogin(String token, boolean isNotify) {
		return confirmWebLogin(token, isNotify, 10000, true);
	}

	/**
	 * Confirms the user's web login and sets its notify flag. timeoutms is the reply timeout; retry
	 * allows one more attempt after a timeout or a network error.
	 */
	public boolean confirmWebLogin(String token, boolean isNotify, int timeoutms, boolean retry) {
		byte[] __v = WebStatusClient.__packConfirmWebLogin(token, isNotify);
		ResponseNode rsp = this.invoke(SERVICE, "confirmWebLogin", __v, timeoutms, retry);
		return WebStatusClient.__unpackConfirmWebLogin(rsp) == 0;
	}

	// ---- getNotify ----

	// getNotify: request count 0 (the single byte 0) | reply retcode, count >= 1, isNotify(2 bool 0/1);
	// a nonzero retcode (not logged in on the web) comes with no fields
	public static byte[] __packGetNotify() {
		// A request with no arguments is this single byte.
		return new byte[] { 0 };
	}

	public static int __unpackGetNotify(ResponseNode rsp, ConnectRequest isNotify) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// Fewer fields than the 1 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: isNotify
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A boolean travels as the integer 0 or 1; any nonzero value reads as true.
			isNotify.set(__r.readLong() != 0);

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Asks whether the user is logged in on the web and whether the phone is notified of it; the
	 * reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getNotify(GetNotifyCallback cb) {
		return async_getNotify(cb, 10000, true);
	}

	public boolean async_getNotify(GetNotifyCallback cb, int timeoutms, boolean retry) {
		byte[] __v = WebStatusClient.__packGetNotify();
		return this.asyncCall(SERVICE, "getNotify", __v, cb, timeoutms, retry);
	}
}
