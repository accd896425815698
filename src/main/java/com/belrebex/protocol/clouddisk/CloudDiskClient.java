package com.belrebex.protocol.clouddisk;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "CloudDisk" service, the organisations' shared cloud disk. The app asks
 * what the user may do with a shared file (getOrgShareFileOptType) and for a file's download
 * address (getOrgDownUrl). Share types: 1 the organisation's public disk, 2 a department share,
 * 3 a group share.
 */
public class CloudDiskClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "CloudDisk";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile CloudDiskClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static CloudDiskClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		// This second check under the lock stops two threads that both saw null from creating two
		// instances.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new CloudDiskClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- getOrgShareFileOptType ----

	// getOrgShareFileOptType: request count 4, orgId(2) shareType(2) shareId(2) fileId(2)
	// | reply retcode, count >= 2, optType(2 int) safeOptType(2 int)
	public static byte[] __packGetOrgShareFileOptType(long orgId, byte shareType, long shareId, long fileId) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(orgId);
		__siz += 1 + ByteWriter.longSize(shareType);
		__siz += 1 + ByteWriter.longSize(shareId);
		__siz += 1 + ByteWriter.longSize(fileId);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		__w.writeByte((byte) 2);
		__w.writeLong(shareType);
		__w.writeByte((byte) 2);
		__w.writeLong(shareId);
		__w.writeByte((byte) 2);
		__w.writeLong(fileId);

		return __v;
	}

	public static int __unpackGetOrgShareFileOptType(ResponseNode rsp, IntHolder optType, IntHolder safeOptType) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// A nonzero service code comes with no fields.
			if (__v != 0)
				return __v;
			// Fewer fields than the 2 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: optType
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			optType.set(__r.readInt());
			// field: safeOptType
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			safeOptType.set(__r.readInt());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * What the user may do with a file of a share: optType (1 all operations, otherwise view
	 * only) and safeOptType, the preview level (0 download, 1 safe preview only, 2 over the
	 * preview size limit, 3 a type that cannot be previewed).
	 *
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getOrgShareFileOptType(long orgId, byte shareType, long shareId, long fileId, IntHolder optType,
			IntHolder safeOptType) {
		return getOrgShareFileOptType(orgId, shareType, shareId, fileId, optType, safeOptType, 10000, true);
	}

	public int getOrgShareFileOptType(long orgId, byte shareType, long shareId, long fileId, IntHolder optType,
			IntHolder safeOptType, int timeoutms, boolean retry) {
		byte[] __v = CloudDiskClient.__packGetOrgShareFileOptType(orgId, shareType, shareId, fileId);
		ResponseNode rsp = this.invoke(SERVICE, "getOrgShareFileOptType", __v, timeoutms, retry);
		return CloudDiskClient.__unpackGetOrgShareFileOptType(rsp, optType, safeOptType);
	}

	// ---- getOrgDownUrl ----

	// getOrgDownUrl: request count 5, orgId(2) shareType(2) shareId(2) fileId(2) type(2)
	// | reply retcode, count >= 1, url(3 string)
	public static byte[] __packGetOrgDownUrl(long orgId, byte shareType, long shareId, long fileId, int type) {
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(orgId);
		__siz += 1 + ByteWriter.longSize(shareType);
		__siz += 1 + ByteWriter.longSize(shareId);
		__siz += 1 + ByteWriter.longSize(fileId);
		__siz += 1 + ByteWriter.intSize(type);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 5);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		__w.writeByte((byte) 2);
		__w.writeLong(shareType);
		__w.writeByte((byte) 2);
		__w.writeLong(shareId);
		__w.writeByte((byte) 2);
		__w.writeLong(fileId);
		__w.writeByte((byte) 2);
		__w.writeInt(type);

		return __v;
	}

	public static int __unpackGetOrgDownUrl(ResponseNode rsp, StringHolder url) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			__v = __r.readInt();
			if (__v != 0)
				return __v;
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: url
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			url.set(__r.readString());

			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * The download address of a file of a share; type 2 asks for the file itself, 1 for its
	 * safe-preview copy.
	 *
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getOrgDownUrl(long orgId, byte shareType, long shareId, long fileId, int type, StringHolder url) {
		return getOrgDownUrl(orgId, shareType, shareId, fileId, type, url, 10000, true);
	}

	public int getOrgDownUrl(long orgId, byte shareType, long shareId, long fileId, int type, StringHolder url,
			int timeoutms, boolean retry) {
		byte[] __v = CloudDiskClient.__packGetOrgDownUrl(orgId, shareType, shareId, fileId, type);
		ResponseNode rsp = this.invoke(SERVICE, "getOrgDownUrl", __v, timeoutms, retry);
		return CloudDiskClient.__unpackGetOrgDownUrl(rsp, url);
	}

	// ---- getPersonalShareUrl ----

	// getPersonalShareUrl: request count 5, userId(3) orgId(2) fileId(2) type(2) code(3)
	// | reply retcode, count >= 1, url(3 string)
	/**
	 * The address of a file of userId's personal disk that he shared with an extraction code:
	 * type 2 the file itself, 1 its preview copy.
	 *
	 * @return 0, the service's nonzero result code, a transport code or -90006
	 */
	public int getPersonalShareUrl(String userId, long orgId, long fileId, int type, String code, StringHolder url) {
		ResponseNode rsp = this.invoke(SERVICE, "getPersonalShareUrl", new FieldsBuilder().addString(userId).addLong(orgId)
				.addLong(fileId).addLong(type).addString(code).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> url.set(f.readString()));
	}

	// ---- addFile ----

	// addFile: request count 7, orgId(2) shareType(2) shareId(2) dirId(2) name(3) url(3) size(2)
	// | reply retcode, count >= 1, fileId(2)
	/**
	 * Puts a file whose bytes were uploaded to url into a disk folder (shareType 1: the user's own
	 * space in orgId; 2: the share shareId) under name; fileId gets the new disk file's id.
	 *
	 * @return 0, the service's nonzero result code, a transport code or -90006
	 */
	public int addFile(long orgId, int shareType, long shareId, long dirId, String name, String url, long size,
			com.belrebex.base.core.rpc.holder.LongHolder fileId) {
		ResponseNode rsp = this.invoke(SERVICE, "addFile", new FieldsBuilder().addLong(orgId).addLong(shareType).addLong(shareId)
				.addLong(dirId).addString(name).addString(url).addLong(size).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> fileId.set(f.readLong()));
	}
}
