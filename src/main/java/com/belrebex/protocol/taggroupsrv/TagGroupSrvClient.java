package com.belrebex.protocol.taggroupsrv;

import com.belrebex.base.component.aace.handler.ServiceClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.LongHolder;
import java.util.ArrayList;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "TagGroupSrv" service: the current user's tag groups (named sets of
 * members). A group's id travels as TagGroupDetail.bId. Its static pack and unpack methods are
 * shared with the async callbacks in this package.
 */
public class TagGroupSrvClient extends ServiceClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "TagGroupSrv";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile TagGroupSrvClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static TagGroupSrvClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		// This second check under the lock stops two threads that both saw null from creating two
		// instances.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new TagGroupSrvClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- addTagGroup ----

	// addTagGroup: request count 1, detail(6 TagGroupDetail) | reply retcode, count >= 1, tagId(2 long)
	public static byte[] __packAddTagGroup(TagGroupDetail detail) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		// A null record is sent as an empty TagGroupDetail.
		TagGroupDetail __detail = detail != null ? detail : new TagGroupDetail();
		__siz += 1 + __detail.size();
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 6);
		__detail.packData(__w);

		return __v;
	}

	public static int __unpackAddTagGroup(ResponseNode rsp, LongHolder tagId) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// Fewer fields than the 1 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: tagId
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			tagId.set(__r.readLong());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Creates a tag group.
	 *
	 * @param detail the group: tagName and tagUsers (bId and createTime are ignored)
	 * @param tagId out: the new group's id
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int addTagGroup(TagGroupDetail detail, LongHolder tagId) {
		return addTagGroup(detail, tagId, 10000, true);
	}

	/**
	 * Creates a tag group. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int addTagGroup(TagGroupDetail detail, LongHolder tagId, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packAddTagGroup(detail);
		ResponseNode rsp = this.invoke(SERVICE, "addTagGroup", __v, timeoutms, retry);
		return TagGroupSrvClient.__unpackAddTagGroup(rsp, tagId);
	}

	/**
	 * Creates a tag group; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_addTagGroup(TagGroupDetail detail, AddTagGroupCallback cb) {
		return async_addTagGroup(detail, cb, 10000, true);
	}

	public boolean async_addTagGroup(TagGroupDetail detail, AddTagGroupCallback cb, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packAddTagGroup(detail);
		return this.asyncCall(SERVICE, "addTagGroup", __v, cb, timeoutms, retry);
	}

	// ---- delTagGroup ----

	// delTagGroup: request count 1, tagId(2 long) | reply retcode, count >= 0 (no fields)
	public static byte[] __packDelTagGroup(long tagId) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(tagId);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeLong(tagId);

		return __v;
	}

	public static int __unpackDelTagGroup(ResponseNode rsp) {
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
	 * Deletes a tag group.
	 *
	 * @param tagId the group id
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int delTagGroup(long tagId) {
		return delTagGroup(tagId, 10000, true);
	}

	/**
	 * Deletes a tag group. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int delTagGroup(long tagId, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packDelTagGroup(tagId);
		ResponseNode rsp = this.invoke(SERVICE, "delTagGroup", __v, timeoutms, retry);
		return TagGroupSrvClient.__unpackDelTagGroup(rsp);
	}

	/**
	 * Deletes a tag group; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_delTagGroup(long tagId, DelTagGroupCallback cb) {
		return async_delTagGroup(tagId, cb, 10000, true);
	}

	public boolean async_delTagGroup(long tagId, DelTagGroupCallback cb, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packDelTagGroup(tagId);
		return this.asyncCall(SERVICE, "delTagGroup", __v, cb, timeoutms, retry);
	}

	// ---- delTagGroups ----

	// delTagGroups: request count 1, tagIds(4,2 list of long) | reply retcode, count >= 0 (no fields)
	public static byte[] __packDelTagGroups(ArrayList<Long> tagIds) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		// A null list is sent as count 0.
		__siz += 2 + ByteWriter.lengthSize(tagIds == null ? 0 : tagIds.size());
		if (tagIds != null)
			for (Long __e : tagIds)
				__siz += ByteWriter.longSize(__e);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		if (tagIds == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(tagIds.size());
			for (Long __e : tagIds)
				__w.writeLong(__e);
		}

		return __v;
	}

	public static int __unpackDelTagGroups(ResponseNode rsp) {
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
	 * Deletes several tag groups.
	 *
	 * @param tagIds the group ids
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int delTagGroups(ArrayList<Long> tagIds) {
		return delTagGroups(tagIds, 10000, true);
	}

	/**
	 * Deletes several tag groups. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int delTagGroups(ArrayList<Long> tagIds, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packDelTagGroups(tagIds);
		ResponseNode rsp = this.invoke(SERVICE, "delTagGroups", __v, timeoutms, retry);
		return TagGroupSrvClient.__unpackDelTagGroups(rsp);
	}

	/**
	 * Deletes several tag groups; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_delTagGroups(ArrayList<Long> tagIds, DelTagGroupsCallback cb) {
		return async_delTagGroups(tagIds, cb, 10000, true);
	}

	public boolean async_delTagGroups(ArrayList<Long> tagIds, DelTagGroupsCallback cb, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packDelTagGroups(tagIds);
		return this.asyncCall(SERVICE, "delTagGroups", __v, cb, timeoutms, retry);
	}

	// ---- getTagGroupDetail ----

	// getTagGroupDetail: request count 1, tagId(2 long) | reply retcode, count >= 1, detail(6 TagGroupDetail)
	public static byte[] __packGetTagGroupDetail(long tagId) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(tagId);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeLong(tagId);

		return __v;
	}

	public static int __unpackGetTagGroupDetail(ResponseNode rsp, TagGroupDetail detail) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// Fewer fields than the 1 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: detail
			if (!ByteWriter.isType(__r.readTag().type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// Decoded into the caller's record; on a failure it may be partly filled.
			detail.unpackData(__r);

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reads one tag group.
	 *
	 * @param tagId the group id
	 * @param detail out: filled with the group, its bId set to tagId
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getTagGroupDetail(long tagId, TagGroupDetail detail) {
		return getTagGroupDetail(tagId, detail, 10000, true);
	}

	/**
	 * Reads one tag group. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getTagGroupDetail(long tagId, TagGroupDetail detail, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packGetTagGroupDetail(tagId);
		ResponseNode rsp = this.invoke(SERVICE, "getTagGroupDetail", __v, timeoutms, retry);
		return TagGroupSrvClient.__unpackGetTagGroupDetail(rsp, detail);
	}

	/**
	 * Reads one tag group; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getTagGroupDetail(long tagId, GetTagGroupDetailCallback cb) {
		return async_getTagGroupDetail(tagId, cb, 10000, true);
	}

	public boolean async_getTagGroupDetail(long tagId, GetTagGroupDetailCallback cb, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packGetTagGroupDetail(tagId);
		return this.asyncCall(SERVICE, "getTagGroupDetail", __v, cb, timeoutms, retry);
	}

	// ---- getTagGroupList ----

	// getTagGroupList: request count 0 (the single byte 0) | reply retcode, count >= 1, groups(4,6 list of TagGroupDetail)
	public static byte[] __packGetTagGroupList() {
		// A request with no arguments is this single byte.
		return new byte[] { 0 };
	}

	public static int __unpackGetTagGroupList(ResponseNode rsp, ArrayList<TagGroupDetail> groups) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// Fewer fields than the 1 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: groups
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			groups.ensureCapacity(groups.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				TagGroupDetail __e = new TagGroupDetail();
				__e.unpackData(__r);
				groups.add(__e);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Lists this user's tag groups.
	 *
	 * @param groups out: the groups, each with its bId, appended
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getTagGroupList(ArrayList<TagGroupDetail> groups) {
		return getTagGroupList(groups, 10000, true);
	}

	/**
	 * Lists this user's tag groups. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getTagGroupList(ArrayList<TagGroupDetail> groups, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packGetTagGroupList();
		ResponseNode rsp = this.invoke(SERVICE, "getTagGroupList", __v, timeoutms, retry);
		return TagGroupSrvClient.__unpackGetTagGroupList(rsp, groups);
	}

	/**
	 * Lists this user's tag groups; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getTagGroupList(GetTagGroupListCallback cb) {
		return async_getTagGroupList(cb, 10000, true);
	}

	public boolean async_getTagGroupList(GetTagGroupListCallback cb, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packGetTagGroupList();
		return this.asyncCall(SERVICE, "getTagGroupList", __v, cb, timeoutms, retry);
	}

	// ---- modTagGroup ----

	// modTagGroup: request count 1, detail(6 TagGroupDetail) | reply retcode, count >= 0 (no fields)
	public static byte[] __packModTagGroup(TagGroupDetail detail) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		// A null record is sent as an empty TagGroupDetail.
		TagGroupDetail __detail = detail != null ? detail : new TagGroupDetail();
		__siz += 1 + __detail.size();
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 6);
		__detail.packData(__w);

		return __v;
	}

	public static int __unpackModTagGroup(ResponseNode rsp) {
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
	 * Replaces a tag group's name and members.
	 *
	 * @param detail the group: bId names it, tagName and tagUsers are the new values
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int modTagGroup(TagGroupDetail detail) {
		return modTagGroup(detail, 10000, true);
	}

	/**
	 * Replaces a tag group's name and members. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int modTagGroup(TagGroupDetail detail, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packModTagGroup(detail);
		ResponseNode rsp = this.invoke(SERVICE, "modTagGroup", __v, timeoutms, retry);
		return TagGroupSrvClient.__unpackModTagGroup(rsp);
	}

	/**
	 * Replaces a tag group's name and members; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_modTagGroup(TagGroupDetail detail, ModTagGroupCallback cb) {
		return async_modTagGroup(detail, cb, 10000, true);
	}

	public boolean async_modTagGroup(TagGroupDetail detail, ModTagGroupCallback cb, int timeoutms, boolean retry) {
		byte[] __v = TagGroupSrvClient.__packModTagGroup(detail);
		return this.asyncCall(SERVICE, "modTagGroup", __v, cb, timeoutms, retry);
	}
}
