package com.belrebex.protocol.signin;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.core.rpc.holder.LongHolder;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "SignIn" service: signing in to a meeting or an activity with the code
 * scanned at its door. Both calls answer the sign-in result (0 signed in now, 1 had signed in
 * before) and the time of the user's sign-in.
 */
public class SignInClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "SignIn";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile SignInClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static SignInClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new SignInClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// meetSignIn / activitySignIn: request count 2, id(2 long), sign(3) | reply retcode, count >= 2, result(2 int), signTime(2 long)
	public static byte[] __packSignIn(long id, String sign) {
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(id);
		__siz += 1 + ByteWriter.stringSize(sign);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeLong(id);
		__w.writeByte((byte) 3);
		__w.writeString(sign);

		return __v;
	}

	public static int __unpackSignIn(ResponseNode rsp, IntHolder result, LongHolder signTime) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			__v = __r.readInt();
			if (__v != 0)
				return __v;
			if (__r.readCount() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: result
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			result.set(__r.readInt());

			// field: signTime
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			signTime.set(__r.readLong());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Signs the user in to the meeting {@code meetId} with the scanned code's sign.
	 *
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 */
	public int meetSignIn(long meetId, String sign, IntHolder result, LongHolder signTime) {
		ResponseNode rsp = this.invoke(SERVICE, "meetSignIn", __packSignIn(meetId, sign), 10000, true);
		return __unpackSignIn(rsp, result, signTime);
	}

	/**
	 * Signs the user in to the activity {@code activityId} with the scanned code's sign.
	 *
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 */
	public int activitySignIn(long activityId, String sign, IntHolder result, LongHolder signTime) {
		ResponseNode rsp = this.invoke(SERVICE, "activitySignIn", __packSignIn(activityId, sign), 10000, true);
		return __unpackSignIn(rsp, result, signTime);
	}
}
