/*
 * Builds and decodes the searchUsers call of the OrgSearch service and hands it to the inherited
 * ServiceClient transport. __packSearchUsers turns the arguments into a byte array sized exactly
 * in advance. searchUsers sends it with invoke and decodes the reply with __unpackSearchUsers into
 * the caller's list. async_searchUsers sends the same bytes with asyncCall, and
 * SearchUsersCallback decodes the reply later. get() hands out one shared instance, created lazily
 * under a lock.
 */
package com.belrebex.protocol.orgsearch;

import com.belrebex.base.component.aace.handler.ServiceClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The server's org directory search ("OrgSearch"): searchUsers(orgIds, keyword, limit) answers
 * the members of those orgs whose name, mobile or department contains the keyword, at most limit.
 */
public class OrgSearchClient extends ServiceClient {
	public static final String SERVICE = "OrgSearch";

	/**
	 * Guards the creation of uniqInstance; because the instance is volatile, get() can read it
	 * without the lock once it is set.
	 */
	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile OrgSearchClient uniqInstance = null;

	// searchUsers: request count 3, orgIds(4,2 list of long), keyword(3), limit(2) | reply
	// retcode, count >= 1, users(4,6 list of OrgSearchUser)
	public static byte[] __packSearchUsers(ArrayList<Long> orgIds, String keyword, int limit) {
		// Starts at 1 for the field-count byte; each later term is one tag byte plus the value's
		// size, and the total must match exactly what the writes below produce.
		int __siz = 1;
		// A null list is sent as count 0.
		__siz += 2 + ByteWriter.lengthSize(orgIds == null ? 0 : orgIds.size());
		if (orgIds != null)
			for (Long __e : orgIds)
				__siz += ByteWriter.longSize(__e);
		__siz += 1 + ByteWriter.stringSize(keyword);
		__siz += 1 + ByteWriter.intSize(limit);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 3);
		// The list header is two bytes, 4 then 2, which is the 2 counted for it in the size above.
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		if (orgIds == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(orgIds.size());
			for (Long __e : orgIds)
				__w.writeLong(__e);
		}
		__w.writeByte((byte) 3);
		__w.writeString(keyword);
		__w.writeByte((byte) 2);
		__w.writeInt(limit);

		return __v;
	}

	/**
	 * Appends decoded users. Users decoded before a failure stay in the list.
	 */
	public static int __unpackSearchUsers(ResponseNode rsp, ArrayList<OrgSearchUser> users) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());
		try {
			// The reply data begins with its own code, checked after the transport retcode; a
			// nonzero value from either is returned as it is.
			__v = __r.readInt();
			if (__v != 0)
				return __v;
			byte __rc = __r.readCount();
			if (__rc < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!ByteWriter.isType(__r.readTag().type, (byte) 4)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			int __len = __r.readInt();
			// Bounding the count before ensureCapacity keeps a corrupt length from reserving an
			// oversized list.
			if (__len > ByteWriter.MAX_COUNT || __len < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			users.ensureCapacity(__len);
			for (int i = 0; i < __len; ++i) {
				OrgSearchUser tmp = new OrgSearchUser();
				tmp.unpackData(__r);
				users.add(tmp);
			}
			return __v;
		} catch (PackException __e) {
			// __v is 0 on every path that reaches here, so any decode failure returns -90006.
			return __v != 0 ? __v : -90006;
		}
	}

	public static OrgSearchClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		// Checked again under the lock, so two threads that both saw null create only one
		// instance.
		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new OrgSearchClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	public int searchUsers(ArrayList<Long> orgIds, String keyword, int limit, ArrayList<OrgSearchUser> users) {
		// Defaults to a 10000 ms timeout with retry on.
		return searchUsers(orgIds, keyword, limit, users, 10000, true);
	}

	public int searchUsers(ArrayList<Long> orgIds, String keyword, int limit, ArrayList<OrgSearchUser> users,
			int timeoutms, boolean retry) {
		byte[] __v = OrgSearchClient.__packSearchUsers(orgIds, keyword, limit);
		ResponseNode rsp = this.invoke(SERVICE, "searchUsers", __v, timeoutms, retry);
		return OrgSearchClient.__unpackSearchUsers(rsp, users);
	}

	public boolean async_searchUsers(ArrayList<Long> orgIds, String keyword, int limit, SearchUsersCallback cb) {
		return async_searchUsers(orgIds, keyword, limit, cb, 10000, true);
	}

	public boolean async_searchUsers(ArrayList<Long> orgIds, String keyword, int limit, SearchUsersCallback cb,
			int timeoutms, boolean retry) {
		byte[] __v = OrgSearchClient.__packSearchUsers(orgIds, keyword, limit);
		return this.asyncCall(SERVICE, "searchUsers", __v, cb, timeoutms, retry);
	}
}
