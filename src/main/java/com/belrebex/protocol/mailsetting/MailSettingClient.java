package com.belrebex.protocol.mailsetting;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "MailSetting" service: the current user's mail contacts and mail
 * templates kept on the server. Lists travel as one JSON string (an array of objects with the
 * fields of MailContact / MailTemplate); add saves one object (id 0 adds, another id replaces that
 * entry) and returns its id; del removes by id.
 */
public class MailSettingClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "MailSetting";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile MailSettingClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static MailSettingClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new MailSettingClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- shared packing: no argument, one string, one long ----

	public static byte[] __packNone() {
		// A request with no arguments is this single byte.
		return new byte[] { 0 };
	}

	public static byte[] __packString(String value) {
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(value);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 3);
		__w.writeString(value);

		return __v;
	}

	public static byte[] __packLong(long value) {
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(value);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeLong(value);

		return __v;
	}

	// reply retcode, count >= 1, json(3 string)
	public static int __unpackString(ResponseNode rsp, StringHolder json) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			__v = __r.readInt();
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			json.set(__r.readString());

			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		}
	}

	// reply retcode, count >= 1, id(2 long)
	public static int __unpackLong(ResponseNode rsp, LongHolder id) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			__v = __r.readInt();
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			id.set(__r.readLong());

			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		}
	}

	// reply retcode, count >= 0 (no fields)
	public static int __unpackNone(ResponseNode rsp) {
		int __v = rsp.getRetcode();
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
			return __v != 0 ? __v : -90006;
		}
	}

	// ---- contacts ----

	/** The user's mail contacts as a JSON array. */
	public int getMailContacts(StringHolder json) {
		ResponseNode rsp = this.invoke(SERVICE, "getMailContacts", __packNone(), 10000, true);
		return __unpackString(rsp, json);
	}

	/** Saves one contact (JSON object); id receives its id. */
	public int addMailContact(String contactJson, LongHolder id) {
		ResponseNode rsp = this.invoke(SERVICE, "addMailContact", __packString(contactJson), 10000, true);
		return __unpackLong(rsp, id);
	}

	public int delMailContact(long id) {
		ResponseNode rsp = this.invoke(SERVICE, "delMailContact", __packLong(id), 10000, true);
		return __unpackNone(rsp);
	}

	// ---- templates ----

	/** The user's mail templates as a JSON array. */
	public int getMailTemplates(StringHolder json) {
		ResponseNode rsp = this.invoke(SERVICE, "getMailTemplates", __packNone(), 10000, true);
		return __unpackString(rsp, json);
	}

	/** Saves one template (JSON object); id receives its id. */
	public int addMailTemplate(String templateJson, LongHolder id) {
		ResponseNode rsp = this.invoke(SERVICE, "addMailTemplate", __packString(templateJson), 10000, true);
		return __unpackLong(rsp, id);
	}

	public int delMailTemplate(long id) {
		ResponseNode rsp = this.invoke(SERVICE, "delMailTemplate", __packLong(id), 10000, true);
		return __unpackNone(rsp);
	}
}
