/*
 * Client for the SyncContacts service's setToken call. __packSetToken encodes the two arguments.
 * setToken sends the request and blocks, then decodes the reply with __unpackSetToken into a
 * return code and a StringHolder. async_setToken sends the same request bytes and leaves the
 * decoding to a SetTokenCallback. Shared instances come from get().
 */
package com.belrebex.protocol.synccontacts;

import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.component.aace.handler.ServiceClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

public class SyncContactsClient extends ServiceClient {
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile SyncContactsClient uniqInstance = null;

	public static byte[] __packSetToken(String token, String contactsvrIp) {
		ByteWriter __w = new ByteWriter();
		// One byte for the field count, then one type-tag byte before each of the two strings,
		// plus their encoded sizes.
		byte[] __v = new byte[1 + 1 + ByteWriter.stringSize(token) + 1 + ByteWriter.stringSize(contactsvrIp)];

		__w.setBuffer(__v);
		// Field count (2), followed by a tag of 3 before each string.
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 3);
		__w.writeString(token);
		__w.writeByte((byte) 3);
		__w.writeString(contactsvrIp);

		return __v;

	}
	
	public static int __unpackSetToken(ResponseNode rsp, StringHolder ref0) {
		// A nonzero transport or service code is returned as is, and the body is not parsed.
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The body starts with its own int return code, then a field count that must be at
			// least 1 and a string-typed field.
			__v = __r.readInt();
			byte __rc = __r.readCount();
			if (__rc < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}

			ref0.set(__r.readString());

			return __v;
		} catch (PackException __e) {
			// If a nonzero code was already read before parsing failed, that code wins. Otherwise
			// -90006 is returned, so a malformed body never reports 0.
			return __v != 0 ? __v : -90006;
		}
	}
	
	/**
	 * Double-checked creation: the volatile read skips the lock once an instance exists, and the
	 * second check under the lock stops two threads both constructing one.
	 */
	public static SyncContactsClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new SyncContactsClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	
	public boolean async_setToken(String token, String contactsvrIp, SetTokenCallback cb) {
		// Defaults to a 10000 ms timeout with retry on, as does the blocking overload below.
		return async_setToken(token, contactsvrIp, cb, 10000, true);
	}
	
	public int setToken(String token, String contactsvrIp, StringHolder ref0) {
		return setToken(token, contactsvrIp, ref0, 10000, true);
	}
	
	public boolean async_setToken(String token, String contactsvrIp, SetTokenCallback cb, int timeoutms, boolean retry) {
		byte[] __v = null;
		__v = SyncContactsClient.__packSetToken(token, contactsvrIp);
		return this.asyncCall("SyncContacts", "setToken", __v, cb, timeoutms, retry);
	}
	
	public int setToken(String token, String contactsvrIp, StringHolder ref0, int timeoutms, boolean retry) {
		byte[] __v = null;
		ResponseNode rsp = null;
		__v = SyncContactsClient.__packSetToken(token, contactsvrIp);
		rsp = this.invoke("SyncContacts", "setToken", __v, timeoutms, retry);
		return SyncContactsClient.__unpackSetToken(rsp, ref0);
	}
}
