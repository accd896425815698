package com.belrebex.protocol.baasappclient;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "BaasAppClient" service: the unread counts the home page's function
 * entries show (batchGetUnreadCount), asked with the user's session headers (uid, orgId,
 * timestamp, token, loginToken, bizToken).
 */
public class BaasAppClientClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "BaasAppClient";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile BaasAppClientClient uniqInstance = null;

	public static BaasAppClientClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new BaasAppClientClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// batchGetUnreadCount: request count 3, orgId(2 long), appIds(4,2 list of int), headers(3 JSON object) | reply retcode, count >= 1, counts(4,6 list of BaasUnreadDto)
	public static byte[] __packBatchGetUnreadCount(long orgId, ArrayList<Integer> appIds, TreeMap<String, String> headers) {
		String h = headers == null ? "" : new Gson().toJson(headers);
		int __siz = 1 + 1 + ByteWriter.longSize(orgId);
		__siz += 2 + ByteWriter.lengthSize(appIds == null ? 0 : appIds.size());
		if (appIds != null)
			for (Integer __e : appIds)
				__siz += ByteWriter.intSize(__e);
		__siz += 1 + ByteWriter.stringSize(h);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 3);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		if (appIds == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(appIds.size());
			for (Integer __e : appIds)
				__w.writeInt(__e);
		}
		__w.writeByte((byte) 3);
		__w.writeString(h);

		return __v;
	}

	public static int __unpackBatchGetUnreadCount(ResponseNode rsp, ArrayList<BaasUnreadDto> counts) {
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
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			for (int i = 0; i < __len0; ++i) {
				BaasUnreadDto __e = new BaasUnreadDto();
				__e.unpackData(__r);
				counts.add(__e);
			}
			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reads the unread counts of apps for the session the headers name.
	 *
	 * @return 0, the service's nonzero result code, a transport code or -90006
	 */
	public int batchGetUnreadCount(long orgId, ArrayList<Integer> appIds, TreeMap<String, String> headers, ArrayList<BaasUnreadDto> counts) {
		byte[] __v = __packBatchGetUnreadCount(orgId, appIds, headers);
		ResponseNode rsp = this.invoke(SERVICE, "batchGetUnreadCount", __v, 10000, true);
		return __unpackBatchGetUnreadCount(rsp, counts);
	}
}
