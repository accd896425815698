package com.belrebex.protocol.documentasst;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "DocumentAsst" service (the document assistant): documents sent to a
 * receiver for signing, with attachments, an urgency and a history. Each call returns 0, the
 * service's nonzero result code, a transport code (-90001, -90002) or -90006 when a reply with
 * result code 0 cannot be decoded; a nonzero service code comes with no fields.
 */
public class DocumentAsstClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "DocumentAsst";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile DocumentAsstClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static DocumentAsstClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new DocumentAsstClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	/**
	 * A request body built field by field: integers (2), strings (3), bytes (7) and structs (6),
	 * sized first and written into an exact buffer.
	 */
	private static final class Request {
		private final List<Object> values = new ArrayList<>();

		Request add(Object v) {
			values.add(v);
			return this;
		}

		byte[] pack() {
			int __siz = 1;
			for (Object v : values) {
				if (v instanceof Number)
					__siz += 1 + ByteWriter.longSize(((Number) v).longValue());
				else if (v instanceof byte[])
					__siz += 1 + ByteWriter.bytesSize((byte[]) v);
				else if (v instanceof Packable)
					__siz += 1 + ((Packable) v).size();
				else
					__siz += 1 + ByteWriter.stringSize((String) v);
			}
			byte[] __v = new byte[__siz];
			ByteWriter __w = new ByteWriter();
			__w.setBuffer(__v);
			__w.writeByte((byte) values.size());
			for (Object v : values) {
				if (v instanceof Number) {
					__w.writeByte((byte) 2);
					__w.writeLong(((Number) v).longValue());
				} else if (v instanceof byte[]) {
					__w.writeByte((byte) 7);
					__w.writeBytes((byte[]) v);
				} else if (v instanceof Packable) {
					__w.writeByte((byte) 6);
					((Packable) v).packData(__w);
				} else {
					__w.writeByte((byte) 3);
					__w.writeString((String) v);
				}
			}
			return __v;
		}
	}

	/** The reply's reader past its result code and field count (at least min), or null with the code in out[0]. */
	private static ByteWriter __reply(ResponseNode rsp, int min, int[] out) throws PackException {
		out[0] = rsp.getRetcode();
		if (out[0] != 0)
			return null;
		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());
		out[0] = __r.readInt();
		if (out[0] != 0)
			return null;
		if (__r.readCount() < min)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		return __r;
	}

	private int call(String method, byte[] body) {
		int[] __v = new int[1];
		try {
			__reply(this.invoke(SERVICE, method, body, 10000, true), 0, __v);
			return __v[0];
		} catch (PackException e) {
			return __v[0] != 0 ? __v[0] : -90006;
		}
	}

	// ---- uploadAttach: fileName(3) data(7) | fileCode(3) ----

	public static byte[] __packUploadAttach(String fileName, byte[] data) {
		return new Request().add(fileName).add(data).pack();
	}

	/** Stores an attachment's bytes; fileCode gets the code the document then names it by. */
	public int uploadAttach(String fileName, byte[] data, StringHolder fileCode) {
		int[] __v = new int[1];
		try {
			ByteWriter __r = __reply(this.invoke(SERVICE, "uploadAttach", __packUploadAttach(fileName, data), 30000, true), 1, __v);
			if (__r != null)
				fileCode.set(DocAsstPack.readString(__r));
			return __v[0];
		} catch (PackException e) {
			return __v[0] != 0 ? __v[0] : -90006;
		}
	}

	// ---- downloadAttach: fileCode(3) | data(7) ----

	/** The bytes of an uploaded attachment (of a document the user may see, or his own upload). */
	public int downloadAttach(String fileCode, java.io.ByteArrayOutputStream data) {
		int[] __v = new int[1];
		try {
			ByteWriter __r = __reply(this.invoke(SERVICE, "downloadAttach", new Request().add(fileCode).pack(), 30000, true), 1, __v);
			if (__r != null) {
				if (__r.readTag().type != ByteWriter.TYPE_BYTES)
					throw new PackException(PackException.PACK_TYPEMATCH_ERROR, "PACK_TYPEMATCH_ERROR");
				byte[] b = __r.readBytes();
				if (b != null)
					data.write(b, 0, b.length);
			}
			return __v[0];
		} catch (PackException e) {
			return __v[0] != 0 ? __v[0] : -90006;
		}
	}

	// ---- saveField: key(3) value(3) | value(3) ----

	/** Saves one signing-form field of the user; saved gets the value the service keeps. */
	public int saveField(String key, String value, StringHolder saved) {
		int[] __v = new int[1];
		try {
			ByteWriter __r = __reply(this.invoke(SERVICE, "saveField", new Request().add(key).add(value).pack(), 10000, true), 1, __v);
			if (__r != null)
				saved.set(DocAsstPack.readString(__r));
			return __v[0];
		} catch (PackException e) {
			return __v[0] != 0 ? __v[0] : -90006;
		}
	}

	// ---- createDoc: info(6) orgId(2) receiver(3, null: none) | docId(2) ----

	public static byte[] __packCreateDoc(DocAsstInfo info, long orgId, String receiver) {
		return new Request().add(info).add(orgId).add(receiver).pack();
	}

	/** Creates a document, for the receiver (a uid in orgId) when one is given; docId gets its id. */
	public int createDoc(DocAsstInfo info, long orgId, String receiver, LongHolder docId) {
		int[] __v = new int[1];
		try {
			ByteWriter __r = __reply(this.invoke(SERVICE, "createDoc", __packCreateDoc(info, orgId, receiver), 10000, true), 1, __v);
			if (__r != null)
				docId.set(DocAsstPack.readLong(__r));
			return __v[0];
		} catch (PackException e) {
			return __v[0] != 0 ? __v[0] : -90006;
		}
	}

	// ---- editDoc: info(6) | (no fields) ----

	/** Replaces a document's title, urgency and attachments (info.id names it). */
	public int editDoc(DocAsstInfo info) {
		return call("editDoc", new Request().add(info).pack());
	}

	// ---- approve: info(6) | (no fields) ----

	/** Signs a document the user received (info.id names it; its attachments replace the old ones). */
	public int approve(DocAsstInfo info) {
		return call("approve", new Request().add(info).pack());
	}

	// ---- dismissDoc / finishDoc: docId(2) | (no fields) ----

	public int dismissDoc(long docId) {
		return call("dismissDoc", new Request().add(docId).pack());
	}

	public int finishDoc(long docId) {
		return call("finishDoc", new Request().add(docId).pack());
	}

	// ---- sendForSign: docId(2) ruleId(2) content(3) | (no fields) ----

	public int sendForSign(long docId, long ruleId, String content) {
		return call("sendForSign", new Request().add(docId).add(ruleId).add(content).pack());
	}

	// ---- getDocList: type(2) page(2) size(2) | list(4 of 6 DocAsstList) totalPage(2) ----

	/**
	 * One page (from 1) of the user's documents: type 0 those the user created, 1 those the user
	 * received; totalPage gets the page count.
	 */
	public int getDocList(int type, int page, int size, ArrayList<DocAsstList> list, IntHolder totalPage) {
		int[] __v = new int[1];
		try {
			ByteWriter __r = __reply(this.invoke(SERVICE, "getDocList", new Request().add(type).add(page).add(size).pack(),
					10000, true), 2, __v);
			if (__r != null) {
				list.addAll(DocAsstPack.readList(__r, DocAsstList::new));
				totalPage.set((int) DocAsstPack.readLong(__r));
			}
			return __v[0];
		} catch (PackException e) {
			return __v[0] != 0 ? __v[0] : -90006;
		}
	}

	// ---- getDetail: docId(2) version(2) | detail(6 DocAsstDetail) ----

	public int getDetail(long docId, long version, DocAsstDetail detail) {
		int[] __v = new int[1];
		try {
			ByteWriter __r = __reply(this.invoke(SERVICE, "getDetail", new Request().add(docId).add(version).pack(),
					10000, true), 1, __v);
			if (__r != null)
				DocAsstPack.readStruct(__r, detail);
			return __v[0];
		} catch (PackException e) {
			return __v[0] != 0 ? __v[0] : -90006;
		}
	}

	// ---- getRecords: docId(2) page(2) size(2) | records(4 of 6 DocAsstRecord) totalPage(2) ----

	/** One page (from 1) of a document's history, oldest first; totalPage gets the page count. */
	public int getRecords(long docId, int page, int size, ArrayList<DocAsstRecord> records, IntHolder totalPage) {
		int[] __v = new int[1];
		try {
			ByteWriter __r = __reply(this.invoke(SERVICE, "getRecords", new Request().add(docId).add(page).add(size).pack(),
					10000, true), 2, __v);
			if (__r != null) {
				records.addAll(DocAsstPack.readList(__r, DocAsstRecord::new));
				totalPage.set((int) DocAsstPack.readLong(__r));
			}
			return __v[0];
		} catch (PackException e) {
			return __v[0] != 0 ? __v[0] : -90006;
		}
	}
}
