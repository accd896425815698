package com.belrebex.protocol.hwiamauthlogin;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.net.protocol.holder.ConnectRequest;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "HWIAMLoginCenter" service: the unified-authentication centre that issued
 * the jwt (the sso token of the password login). The app asks it once a day whether that jwt is
 * still valid (LoginDataImpl.clearLoginState) and logs out when it is not.
 */
public class HWIAMLoginCenterClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "HWIAMLoginCenter";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile HWIAMLoginCenterClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static HWIAMLoginCenterClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		// This second check under the lock stops two threads that both saw null from creating two
		// instances.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new HWIAMLoginCenterClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- verify ----

	// verify: request count 1, jwt(3) | reply retcode, count >= 1, isVerified(2 bool 0/1)
	public static byte[] __packVerify(String jwt) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(jwt);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 3);
		__w.writeString(jwt);

		return __v;
	}

	public static int __unpackVerify(ResponseNode rsp, ConnectRequest isVerified) {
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

			// field: isVerified
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A boolean travels as the integer 0 or 1; any nonzero value reads as true.
			isVerified.set(__r.readLong() != 0);

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Asks whether a jwt is still valid; the reply goes to cb (result code 0 with isVerified false
	 * means the token was refused). Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_verify(String jwt, VerifyCallback cb) {
		return async_verify(jwt, cb, 10000, true);
	}

	public boolean async_verify(String jwt, VerifyCallback cb, int timeoutms, boolean retry) {
		byte[] __v = HWIAMLoginCenterClient.__packVerify(jwt);
		return this.asyncCall(SERVICE, "verify", __v, cb, timeoutms, retry);
	}
}
