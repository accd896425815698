/*
 * Client for the SysDictionary service's fieldList call. __packFieldList encodes the coding
 * argument. fieldList invokes the service synchronously and decodes the reply into the caller's
 * list. async_fieldList sends the same bytes and defers decoding to a FieldListCallback, which
 * calls the same __unpackFieldList. get() supplies a lazily created shared instance.
 */
package com.belrebex.protocol.sysdictionary;

import com.belrebex.base.component.aace.handler.ServiceClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

public class SysDictionaryClient extends ServiceClient {
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile SysDictionaryClient uniqInstance = null;

	public static byte[] __packFieldList(String coding) {
		ByteWriter __w = new ByteWriter();
		// One count byte, one tag byte and the encoded string.
		byte[] __v = new byte[1 + 1 + ByteWriter.stringSize(coding)];

		__w.setBuffer(__v);
		// One field, tagged 3 as a string.
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 3);
		__w.writeString(coding);

		return __v;

	}

	public static int __unpackFieldList(ResponseNode rsp,
			ArrayList<BaasDictionaryFieldDTO> fields) {
		// A nonzero transport or service code is returned before the body is read.
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			__v = __r.readInt();
			byte __rc = __r.readCount();
			if (__rc < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			// The single field must carry tag 4, which precedes a counted list of records.
			if (!ByteWriter.isType(__r.readTag().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}

			int __len2 = __r.readInt();
			// A negative count, or a count above 10485760, is rejected before any allocation. This
			// keeps a corrupt length from triggering a huge ensureCapacity.
			if (__len2 > 10485760 || __len2 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			fields.ensureCapacity(__len2);

			// Decoded records are appended, so anything already in the caller's list stays in
			// front. If a record fails midway, the records before it remain added.
			for (int i = 0; i < __len2; ++i) {
				BaasDictionaryFieldDTO tmp = new BaasDictionaryFieldDTO();
				tmp.unpackData(__r);
				fields.add(tmp);
			}

			return __v;
		} catch (PackException __e) {
			// Prefers a nonzero code already read from the body. Otherwise -90006 is returned, so
			// a parse failure is never reported as 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Double-checked locking on a volatile field; only the first caller that finds it null under
	 * the lock creates the instance.
	 */
	public static SysDictionaryClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new SysDictionaryClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	public boolean async_fieldList(String coding, FieldListCallback cb) {
		// Uses a 10000 ms timeout with retry enabled.
		return async_fieldList(coding, cb, 10000, true);
	}

	public int fieldList(String coding,
			ArrayList<BaasDictionaryFieldDTO> fields) {
		return fieldList(coding, fields, 10000, true);
	}

	public boolean async_fieldList(String coding, FieldListCallback cb,
			int timeoutms, boolean retry) {
		byte[] __v = null;
		__v = SysDictionaryClient.__packFieldList(coding);
		return this.asyncCall("SysDictionary", "fieldList", __v, cb, timeoutms,
				retry);
	}

	public int fieldList(String coding,
			ArrayList<BaasDictionaryFieldDTO> fields, int timeoutms,
			boolean retry) {
		byte[] __v = null;
		ResponseNode rsp = null;
		__v = SysDictionaryClient.__packFieldList(coding);
		rsp = this.invoke("SysDictionary", "fieldList", __v, timeoutms, retry);
		return SysDictionaryClient.__unpackFieldList(rsp, fields);
	}
}
