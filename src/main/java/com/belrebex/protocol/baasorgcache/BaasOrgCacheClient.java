package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.handler.ServiceClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The server's org cache ("BaasOrgCache"), for the zhuanban (special task team) pickers:
 * getZbDetail(groupId, orgId, deptId, keyword) answers one level of a zhuanban (its departments
 * under deptId and its leader groups), getZbOrgList(uid) the zhuanbans a member belongs to, and
 * getSuperiors(orgId, uid) the member followed by the chain of people they report to.
 */
public class BaasOrgCacheClient extends ServiceClient {
	public static final String SERVICE = "BaasOrgCache";
	/** Service retcode: no such zhuanban in that org. */
	public static final int RET_NO_ZHUANBAN = 1;
	/** Service retcode: no such member in that org. */
	public static final int RET_NO_MEMBER = 2;

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile BaasOrgCacheClient uniqInstance = null;

	// getZbDetail: request count 4, groupId(2), orgId(2), deptId(2), keyword(3) | reply retcode,
	// count >= 1, detail(6 ZBDetail)
	public static byte[] __packGetZbDetail(long groupId, long orgId, long deptId, String keyword) {
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(groupId);
		__siz += 1 + ByteWriter.longSize(orgId);
		__siz += 1 + ByteWriter.longSize(deptId);
		__siz += 1 + ByteWriter.stringSize(keyword);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		__w.writeLong(groupId);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		__w.writeByte((byte) 2);
		__w.writeLong(deptId);
		__w.writeByte((byte) 3);
		__w.writeString(keyword);

		return __v;
	}

	public static int __unpackGetZbDetail(ResponseNode rsp, ZBDetail detail) {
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
			byte __rc = __r.readCount();
			if (__rc < 1) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			if (!ByteWriter.isType(__r.readTag().type, (byte) 6)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			detail.unpackData(__r);
			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		}
	}

	// getZbOrgList: request count 1, uid(2) | reply retcode, count >= 1, orgs(4,6 list of ZBOrg)
	public static byte[] __packGetZbOrgList(long uid) {
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(uid);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeLong(uid);

		return __v;
	}

	public static int __unpackGetZbOrgList(ResponseNode rsp, ArrayList<ZBOrg> orgs) {
		return unpackList(rsp, orgs, ZBOrg.class);
	}

	// getSuperiors: request count 2, orgId(2), uid(2) | reply retcode, count >= 1, users(4,6 list
	// of ZBUserProfileExt: the member first, then the leaders up the chain)
	public static byte[] __packGetSuperiors(long orgId, long uid) {
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(orgId);
		__siz += 1 + ByteWriter.longSize(uid);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		__w.writeByte((byte) 2);
		__w.writeLong(uid);

		return __v;
	}

	public static int __unpackGetSuperiors(ResponseNode rsp, ArrayList<ZBUserProfileExt> users) {
		return unpackList(rsp, users, ZBUserProfileExt.class);
	}

	/**
	 * Appends the reply's first field, a list of structs. Elements decoded before a failure stay
	 * in the list.
	 */
	private static <T extends Packable> int unpackList(ResponseNode rsp, ArrayList<T> out, Class<T> type) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());
		try {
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
			if (__len > ByteWriter.MAX_COUNT || __len < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}
			out.ensureCapacity(__len);
			for (int i = 0; i < __len; ++i) {
				T tmp = type.getDeclaredConstructor().newInstance();
				tmp.unpackData(__r);
				out.add(tmp);
			}
			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		} catch (ReflectiveOperationException __e) {
			return -90006;
		}
	}

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static BaasOrgCacheClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new BaasOrgCacheClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	public int getZbDetail(long groupId, long orgId, long deptId, String keyword, ZBDetail detail) {
		return getZbDetail(groupId, orgId, deptId, keyword, detail, 10000, true);
	}

	public int getZbDetail(long groupId, long orgId, long deptId, String keyword, ZBDetail detail, int timeoutms,
			boolean retry) {
		byte[] __v = BaasOrgCacheClient.__packGetZbDetail(groupId, orgId, deptId, keyword);
		ResponseNode rsp = this.invoke(SERVICE, "getZbDetail", __v, timeoutms, retry);
		return BaasOrgCacheClient.__unpackGetZbDetail(rsp, detail);
	}

	public int getZbOrgList(long uid, ArrayList<ZBOrg> orgs) {
		return getZbOrgList(uid, orgs, 10000, true);
	}

	public int getZbOrgList(long uid, ArrayList<ZBOrg> orgs, int timeoutms, boolean retry) {
		byte[] __v = BaasOrgCacheClient.__packGetZbOrgList(uid);
		ResponseNode rsp = this.invoke(SERVICE, "getZbOrgList", __v, timeoutms, retry);
		return BaasOrgCacheClient.__unpackGetZbOrgList(rsp, orgs);
	}

	public int getSuperiors(long orgId, long uid, ArrayList<ZBUserProfileExt> users) {
		return getSuperiors(orgId, uid, users, 10000, true);
	}

	public int getSuperiors(long orgId, long uid, ArrayList<ZBUserProfileExt> users, int timeoutms, boolean retry) {
		byte[] __v = BaasOrgCacheClient.__packGetSuperiors(orgId, uid);
		ResponseNode rsp = this.invoke(SERVICE, "getSuperiors", __v, timeoutms, retry);
		return BaasOrgCacheClient.__unpackGetSuperiors(rsp, users);
	}
}
