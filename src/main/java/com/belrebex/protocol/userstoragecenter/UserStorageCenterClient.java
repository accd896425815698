package com.belrebex.protocol.userstoragecenter;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "UserStorageCenter" service, which keeps per-user settings on the server;
 * the app sets the organisation the current user works in (setUidOrg).
 */
public class UserStorageCenterClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "UserStorageCenter";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile UserStorageCenterClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static UserStorageCenterClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		// This second check under the lock stops two threads that both saw null from creating two
		// instances.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new UserStorageCenterClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- setUidOrg ----

	// setUidOrg: request count 1, orgId(2 long) | reply retcode, count >= 0 (no fields)
	public static byte[] __packSetUidOrg(long orgId) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(orgId);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);

		return __v;
	}

	public static int __unpackSetUidOrg(ResponseNode rsp) {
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
	 * Sets the organisation the current user works in.
	 *
	 * @param orgId the organisation's id
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int setUidOrg(long orgId) {
		return setUidOrg(orgId, 10000, true);
	}

	/**
	 * Sets the organisation the current user works in. timeoutms is the reply timeout; retry allows
	 * one more attempt after a timeout or a network error.
	 */
	public int setUidOrg(long orgId, int timeoutms, boolean retry) {
		byte[] __v = UserStorageCenterClient.__packSetUidOrg(orgId);
		ResponseNode rsp = this.invoke(SERVICE, "setUidOrg", __v, timeoutms, retry);
		return UserStorageCenterClient.__unpackSetUidOrg(rsp);
	}
}
