package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.base.net.protocol.holder.MutableLong;
import com.belrebex.base.core.rpc.callback.RequestCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "Contacts" service: the organisation directory. The contacts sync asks
 * it which organisations changed (checkNew), then fetches an organisation (getOrgInfo), its
 * departments (getDepts) and the members of a department in segments (getUsersSegment); it also
 * reads the active users, the custom org names and the user's frequent departments.
 *
 * <p>Requests are a field-count byte and typed fields in the order each method's comment gives;
 * replies are the service retcode, then a field count and typed fields. The sync methods return
 * the transport retcode when nonzero, -90006 when a retcode-0 reply cannot be decoded, else the
 * service retcode (705: the version sent is stale, the server's is returned in the out version).
 */
public class ContactsClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "Contacts";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile ContactsClient uniqInstance = null;

	/** Returns the shared client and creates it on the first call. */
	public static ContactsClient get() {
		if (uniqInstance != null)
			return uniqInstance;
		uniqLock_.lock();
		try {
			if (uniqInstance == null)
				uniqInstance = new ContactsClient();
			return uniqInstance;
		} finally {
			uniqLock_.unlock();
		}
	}

	// ---- request bodies ----

	/** Builds a request body: add fields in order, then {@link #toBytes}. */
	static final class __Body {
		private final List<Object[]> fields = new ArrayList<>();

		__Body i(long v) {
			fields.add(new Object[]{(byte) 2, v});
			return this;
		}

		__Body s(String v) {
			fields.add(new Object[]{(byte) 3, v});
			return this;
		}

		__Body longs(List<Long> v) {
			fields.add(new Object[]{(byte) 4, v == null ? new ArrayList<Long>() : v});
			return this;
		}

		__Body longMap(Map<Long, Long> v) {
			fields.add(new Object[]{(byte) 5, v == null ? new TreeMap<Long, Long>() : v});
			return this;
		}

		__Body struct(Packable v) {
			fields.add(new Object[]{(byte) 6, v});
			return this;
		}

		@SuppressWarnings("unchecked")
		byte[] toBytes() {
			int __siz = 1;
			for (Object[] f : fields) {
				byte t = (Byte) f[0];
				if (t == 2) {
					__siz += 1 + ByteWriter.longSize((Long) f[1]);
				} else if (t == 3) {
					__siz += 1 + ByteWriter.stringSize((String) f[1]);
				} else if (t == 4) {
					List<Long> l = (List<Long>) f[1];
					__siz += 2 + ByteWriter.lengthSize(l.size());
					for (Long v : l)
						__siz += ByteWriter.longSize(v == null ? 0 : v);
				} else if (t == 5) {
					Map<Long, Long> m = (Map<Long, Long>) f[1];
					__siz += 3 + ByteWriter.lengthSize(m.size());
					for (Map.Entry<Long, Long> e : m.entrySet())
						__siz += ByteWriter.longSize(e.getKey()) + ByteWriter.longSize(e.getValue() == null ? 0 : e.getValue());
				} else {
					__siz += 1 + ((Packable) f[1]).size();
				}
			}
			byte[] __v = new byte[__siz];
			ByteWriter __w = new ByteWriter();
			__w.setBuffer(__v);
			__w.writeByte((byte) fields.size());
			for (Object[] f : fields) {
				byte t = (Byte) f[0];
				__w.writeByte(t);
				if (t == 2) {
					__w.writeLong((Long) f[1]);
				} else if (t == 3) {
					__w.writeString((String) f[1]);
				} else if (t == 4) {
					List<Long> l = (List<Long>) f[1];
					__w.writeByte((byte) 2);
					__w.writeLength(l.size());
					for (Long v : l)
						__w.writeLong(v == null ? 0 : v);
				} else if (t == 5) {
					Map<Long, Long> m = (Map<Long, Long>) f[1];
					__w.writeByte((byte) 2);
					__w.writeByte((byte) 2);
					__w.writeLength(m.size());
					for (Map.Entry<Long, Long> e : m.entrySet()) {
						__w.writeLong(e.getKey());
						__w.writeLong(e.getValue() == null ? 0 : e.getValue());
					}
				} else {
					((Packable) f[1]).packData(__w);
				}
			}
			return __v;
		}
	}

	// ---- reply reading ----

	/** A reply being read: the retcode, then {@link #field} before each expected field. */
	static final class __Reply {
		final ByteWriter r = new ByteWriter();
		final int retcode;
		int left;

		__Reply(ResponseNode rsp) throws PackException {
			r.setInput(rsp.getRspdata());
			retcode = r.readInt();
			left = r.readCount();
		}

		/** True when one more field is there; its type must be {@code type}. */
		boolean field(byte type) throws PackException {
			if (left <= 0)
				return false;
			left--;
			if (!ByteWriter.isType(r.readTag().type, type))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			return true;
		}

		void longMap(Map<Long, Long> into) throws PackException {
			int n = r.readInt();
			for (int k = 0; k < n; k++) {
				long key = r.readLong();
				long value = r.readLong();
				if (into != null)
					into.put(key, value);
			}
		}
	}

	/**
	 * Reads a reply with {@code reader}: a nonzero transport code is returned as is; a decoding
	 * failure gives -90006 when the service code was 0.
	 */
	interface __Reader {
		void read(__Reply reply) throws PackException;
	}

	static int __unpack(ResponseNode rsp, __Reader reader) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;
		__Reply reply;
		try {
			reply = new __Reply(rsp);
		} catch (PackException e) {
			return -90006;
		}
		try {
			reader.read(reply);
			return reply.retcode;
		} catch (PackException e) {
			return reply.retcode != 0 ? reply.retcode : -90006;
		}
	}

	private int call(String method, byte[] body, __Reader reader) {
		ResponseNode rsp = this.invoke(SERVICE, method, body, 10000, true);
		return __unpack(rsp, reader);
	}

	// ---- checkNew ----

	/**
	 * Which of the user's organisations changed. request: userKey(3), localOrgVersions(5 long->long),
	 * cloudType(2) | reply: addForbidType(5 long->int), orgVersions(5 long->long: every org of the
	 * user with its current version), orgActiveVersions(5 long->long). orgSettings is left as it is
	 * (the service sends no per-org settings).
	 */
	public int checkNew(String userKey, TreeMap<Long, Long> localOrgVersions, int cloudType,
			TreeMap<Long, Integer> addForbidType, TreeMap<Long, Long> orgVersions,
			TreeMap<Long, Long> orgActiveVersions, TreeMap<Long, OrgConfVo> orgSettings) {
		byte[] __v = new __Body().s(userKey).longMap(localOrgVersions).i(cloudType).toBytes();
		return call("checkNew", __v, reply -> {
			if (reply.field((byte) 5)) {
				TreeMap<Long, Long> forbid = new TreeMap<>();
				reply.longMap(forbid);
				if (addForbidType != null)
					for (Map.Entry<Long, Long> e : forbid.entrySet())
						addForbidType.put(e.getKey(), e.getValue().intValue());
			}
			if (reply.field((byte) 5))
				reply.longMap(orgVersions);
			if (reply.field((byte) 5))
				reply.longMap(orgActiveVersions);
		});
	}

	// ---- getOrgInfo ----

	/** One organisation. request: orgId(2) | reply: org(6 OrgVo). */
	public int getOrgInfo(long orgId, OrgVo org) {
		return call("getOrgInfo", new __Body().i(orgId).toBytes(), reply -> {
			if (reply.field((byte) 6))
				(org != null ? org : new OrgVo()).unpackData(reply.r);
		});
	}

	// ---- getDepts ----

	/**
	 * All departments of an organisation. request: userKey(3), orgId(2) | reply: depts(4 list of 6
	 * DepartmentVo), listVersion(2).
	 */
	public int getDepts(String userKey, long orgId, ArrayList<DepartmentVo> depts, MutableLong listVersion) {
		return call("getDepts", new __Body().s(userKey).i(orgId).toBytes(), reply -> {
			if (reply.field((byte) 4)) {
				int n = reply.r.readInt();
				for (int k = 0; k < n; k++) {
					DepartmentVo d = new DepartmentVo();
					d.unpackData(reply.r);
					if (depts != null)
						depts.add(d);
				}
			}
			if (reply.field((byte) 2) && listVersion != null)
				listVersion.setValue(reply.r.readLong());
		});
	}

	// ---- getUsersSegment ----

	/**
	 * A segment of the members of a department (and, with departmentId 0, of the whole org), in
	 * order. request: userKey(3), orgId(2), start(2), count(2), departmentId(2) | reply: users(4 list
	 * of 6 User), hasMore(2 bool).
	 */
	public int getUsersSegment(String userKey, long orgId, int start, int count, long departmentId,
			ArrayList<User> users, ConnectRequest hasMore) {
		byte[] __v = new __Body().s(userKey).i(orgId).i(start).i(count).i(departmentId).toBytes();
		return call("getUsersSegment", __v, reply -> {
			if (reply.field((byte) 4)) {
				int n = reply.r.readInt();
				for (int k = 0; k < n; k++) {
					User u = new User();
					u.unpackData(reply.r);
					if (users != null)
						users.add(u);
				}
			}
			if (reply.field((byte) 2)) {
				boolean more = reply.r.readLong() != 0;
				if (hasMore != null)
					hasMore.set(more);
			}
		});
	}

	// ---- getOrgActiveUser ----

	/**
	 * The uids of the org's members who have logged in. request: orgId(2), version(2) | reply:
	 * uids(4 list of 3), version(2).
	 */
	public int getOrgActiveUser(long orgId, long version, ArrayList<String> uids, MutableLong newVersion) {
		return call("getOrgActiveUser", new __Body().i(orgId).i(version).toBytes(), reply -> {
			if (reply.field((byte) 4)) {
				int n = reply.r.readInt();
				for (int k = 0; k < n; k++) {
					String uid = reply.r.readString();
					if (uids != null)
						uids.add(uid);
				}
			}
			if (reply.field((byte) 2) && newVersion != null)
				newVersion.setValue(reply.r.readLong());
		});
	}

	// ---- needOrgDepartments ----

	/**
	 * Tells the server which departments of an org the client needs refreshed, at the org version
	 * the client staged (null counts as 0). 705 = that version is stale: the current one is in
	 * latestVersion. request: orgId(2), version(2), departmentIds(4 list of 2) | reply: version(2).
	 */
	public int needOrgDepartments(long orgId, Long version, ArrayList<Long> departmentIds, MutableLong latestVersion) {
		byte[] __v = new __Body().i(orgId).i(version == null ? 0 : version).longs(departmentIds).toBytes();
		return call("needOrgDepartments", __v, reply -> {
			if (reply.field((byte) 2) && latestVersion != null)
				latestVersion.setValue(reply.r.readLong());
		});
	}

	// ---- modifyUserEmail ----

	/** Sets the signed-in user's mail in an org. request: orgId(2), email(3) | reply: none. */
	public int modifyUserEmail(long orgId, String email) {
		return call("modifyUserEmail", new __Body().i(orgId).s(email).toBytes(), reply -> {
		});
	}

	// ---- getOrgsCustomName ----

	/** The custom names of orgs. request: orgIds(4 list of 2) | reply: names(5 long->string). */
	public int getOrgsCustomName(ArrayList<Long> orgIds, TreeMap<Long, String> names) {
		return call("getOrgsCustomName", new __Body().longs(orgIds).toBytes(), reply -> {
			if (reply.field((byte) 5)) {
				int n = reply.r.readInt();
				for (int k = 0; k < n; k++) {
					long id = reply.r.readLong();
					String name = reply.r.readString();
					if (names != null)
						names.put(id, name);
				}
			}
		});
	}

	// ---- getHiddenFields ----

	/**
	 * The fields a member hides from others ("hideworkcellphone", "hidemail", "hidedept",
	 * "hidehomephone"). request: uid(3) | reply: fields(4 list of 3).
	 */
	public int getHiddenFields(String uid, ArrayList<String> fields) {
		return call("getHiddenFields", new __Body().s(uid).toBytes(), reply -> {
			if (reply.field((byte) 4)) {
				int n = reply.r.readInt();
				for (int k = 0; k < n; k++) {
					String f = reply.r.readString();
					if (fields != null)
						fields.add(f);
				}
			}
		});
	}

	// ---- frequent departments ----

	// setUserFrequentOrgDepartment: request info(6 UserOrgDepartment), version(2) | reply version(2), isRemind(2 bool)
	public static byte[] __packSetUserFrequentOrgDepartment(UserOrgDepartment info, long version) {
		return new __Body().struct(info == null ? new UserOrgDepartment() : info).i(version).toBytes();
	}

	public static int __unpackSetUserFrequentOrgDepartment(ResponseNode rsp, MutableLong newVersion, ConnectRequest isRemind) {
		return __unpack(rsp, reply -> {
			if (reply.field((byte) 2))
				newVersion.setValue(reply.r.readLong());
			if (reply.field((byte) 2))
				isRemind.set(reply.r.readLong() != 0);
		});
	}

	/** Saves the user's frequent departments of one org; the callback gets the new version. */
	public boolean async_setUserFrequentOrgDepartment(UserOrgDepartment info, long version, SetUserFrequentOrgDepartmentCallback cb) {
		return this.asyncCall(SERVICE, "setUserFrequentOrgDepartment", __packSetUserFrequentOrgDepartment(info, version), cb, 10000, true);
	}

	// checkUserFrequentOrgDepartment: request version(2) | reply list(4 list of 6 UserOrgDepartment), version(2)
	public static int __unpackCheckUserFrequentOrgDepartment(ResponseNode rsp, ArrayList<UserOrgDepartment> list, MutableLong version) {
		return __unpack(rsp, reply -> {
			if (reply.field((byte) 4)) {
				int n = reply.r.readInt();
				for (int k = 0; k < n; k++) {
					UserOrgDepartment d = new UserOrgDepartment();
					d.unpackData(reply.r);
					list.add(d);
				}
			}
			if (reply.field((byte) 2))
				version.setValue(reply.r.readLong());
		});
	}

	/**
	 * The user's frequent departments in all orgs when the server's version differs from
	 * {@code version}; the callback gets the list and the server's version.
	 */
	public boolean async_checkUserFrequentOrgDepartment(long version, CheckUserFrequentOrgDepartmentCallback cb) {
		return this.asyncCall(SERVICE, "checkUserFrequentOrgDepartment", new __Body().i(version).toBytes(), cb, 10000, true);
	}
	// ---- the person page's and the sync's other calls (FieldsBuilder / FieldsReader bodies) ----

	private int call(String method, com.belrebex.base.component.aace.packer.FieldsBuilder body,
			int min, com.belrebex.base.component.aace.packer.FieldsReader.ReplyFields fields) {
		return com.belrebex.base.component.aace.packer.FieldsReader.reply(this.invoke(SERVICE, method, body.build(), 10000, true), min, fields);
	}

	private static com.belrebex.base.component.aace.packer.FieldsBuilder body() {
		return new com.belrebex.base.component.aace.packer.FieldsBuilder();
	}

	/** The orgs the person is a member of. request: uid(3) | reply: orgIds(4 of 2), orgNames(4 of 3). */
	public int getUserOrgs(String uid, List<OrgIdName> orgs) {
		return call("getUserOrgs", body().addString(uid), 2, f -> {
			List<Long> ids = f.readLongList();
			List<String> names = f.readStringList();
			for (int i = 0; i < ids.size() && i < names.size(); i++)
				orgs.add(new OrgIdName(ids.get(i), names.get(i)));
		});
	}

	/** The custom member field names of the user's orgs. request: none | reply: keys(4 of 3), names(4 of 3). */
	public int getTags(Map<String, String> tags) {
		return call("getTags", body(), 2, f -> {
			List<String> keys = f.readStringList();
			List<String> names = f.readStringList();
			for (int i = 0; i < keys.size() && i < names.size(); i++)
				tags.put(keys.get(i), names.get(i));
		});
	}

	private static com.belrebex.base.component.aace.packer.FieldsReader.ReplyFields __users(List<User> users, Map<Long, String> deptNames) {
		return f -> {
			f.readStructList(users, User::new);
			List<Long> ids = f.readLongList();
			List<String> names = f.readStringList();
			for (int i = 0; i < ids.size() && i < names.size(); i++)
				deptNames.put(ids.get(i), names.get(i));
		};
	}

	/**
	 * The person's records in an org, with their departments' names. request: orgId(2), uid(3) |
	 * reply: users(4 of 6 User), deptIds(4 of 2), deptNames(4 of 3).
	 */
	public int getOrgUsers(long orgId, String uid, List<User> users, Map<Long, String> deptNames) {
		return call("getOrgUsers", body().addLong(orgId).addString(uid), 3, __users(users, deptNames));
	}

	/** Members of an org matching a keyword (server search); reply as getOrgUsers. request: orgId(2), keyword(3). */
	public int searchUsers(long orgId, String keyword, List<User> users, Map<Long, String> deptNames) {
		return call("searchUsers", body().addLong(orgId).addString(keyword), 3, __users(users, deptNames));
	}

	/** Asks to see a person's full phone number. request: orgIds(4 of 2), uid(3), mobile(3), name(3) | reply: none. */
	public int requestShowPhone(List<Long> orgIds, String uid, String mobile, String name) {
		return call("requestShowPhone", body().addLongList(orgIds).addString(uid).addString(mobile).addString(name), 0, null);
	}

	/** Which virtual-network codes give free calls. request: codes(4 of 3) | reply: codes(4 of 3), free(4 of 2). */
	public int checkVirtualCodes(List<String> codes, Map<String, Boolean> free) {
		return call("checkVirtualCodes", body().addStringList(codes), 2, f -> {
			List<String> keys = f.readStringList();
			List<Long> values = f.readLongList();
			for (int i = 0; i < keys.size() && i < values.size(); i++)
				free.put(keys.get(i), values.get(i) != 0);
		});
	}

	/** The admins of orgs. request: orgIds(4 of 2) | reply: orgIds(4 of 2), admins(4 of 6 AdminCacheInfo), one org id per admin. */
	public int getAdminInfos(List<Long> orgIds, Map<Long, ArrayList<com.belrebex.protocol.orgadmin.AdminCacheInfo>> admins) {
		return call("getAdminInfos", body().addLongList(orgIds), 2, f -> {
			for (Long orgId : orgIds)
				admins.put(orgId, new ArrayList<>());
			List<Long> ids = f.readLongList();
			List<com.belrebex.protocol.orgadmin.AdminCacheInfo> list = f.readStructList(null, com.belrebex.protocol.orgadmin.AdminCacheInfo::new);
			for (int i = 0; i < ids.size() && i < list.size(); i++)
				admins.computeIfAbsent(ids.get(i), k -> new ArrayList<>()).add(list.get(i));
		});
	}

	/** The version of the user's admin roles in each org. request: orgIds(4 of 2) | reply: orgIds(4 of 2), versions(4 of 2). */
	public int getAdminVersions(List<Long> orgIds, Map<Long, Integer> versions) {
		return call("getAdminVersions", body().addLongList(orgIds), 2, f -> {
			List<Long> ids = f.readLongList();
			List<Long> values = f.readLongList();
			for (int i = 0; i < ids.size() && i < values.size(); i++)
				versions.put(ids.get(i), values.get(i).intValue());
		});
	}

	/** The server settings. request: none | reply: keys(4 of 3), contents(4 of 3: JSON objects). */
	public int getBaasConfigs(List<String> keys, List<String> contents) {
		return call("getBaasConfigs", body(), 2, f -> {
			keys.addAll(f.readStringList());
			contents.addAll(f.readStringList());
		});
	}

	/**
	 * Removes admins of an org, or (transfer) hands the super admin role to the first of them; the
	 * admin chosen comes back. request: orgId(2), uids(4 of 3), transfer(2) | reply: admin(6 AdminCacheInfo).
	 */
	public int selectAdmin(long orgId, List<String> uids, boolean transfer, com.belrebex.protocol.orgadmin.AdminCacheInfo chosen) {
		return call("selectAdmin", body().addLong(orgId).addStringList(uids).addBool(transfer), 1, f -> f.readStruct(chosen));
	}

	/** Takes an admin's roles away. request: orgId(2), adminUid(2), adminName(3), applicant name(3) | reply: none. */
	public int removeAdmin(long orgId, long adminUid, String adminName, String applicant) {
		return call("removeAdmin", body().addLong(orgId).addLong(adminUid).addString(adminName).addString(applicant), 0, null);
	}

	/** Grants (enabled) or takes away an admin role. request: orgId(2), uid(3), name(3), mobile(3), roleType(2), enabled(2) | reply: none. */
	public int updateAdmin(long orgId, String uid, String name, String mobile, int roleType, boolean enabled) {
		return call("updateAdmin", body().addLong(orgId).addString(uid).addString(name).addString(mobile)
				.addLong(roleType).addBool(enabled), 0, null);
	}

	/** Invites people by mobile into an org. request: orgId(2), mobiles(4 of 3), inviteType(2) | reply: none. */
	public int inviteUsers(long orgId, List<String> mobiles, int inviteType) {
		return call("inviteUsers", body().addLong(orgId).addStringList(mobiles).addLong(inviteType), 0, null);
	}

	/**
	 * Adds a person (uid, else found by mobile) to a department. request: orgId(2), deptId(2), uid(3),
	 * mobile(3), name(3), job(3) | reply: uid(3).
	 */
	public int addMember(long orgId, long deptId, String uid, String mobile, String name, String job) {
		return call("addMember", body().addLong(orgId).addLong(deptId).addString(uid).addString(mobile)
				.addString(name).addString(job), 1, f -> f.readString());
	}

	/** Applies to join an org. request: orgId(2), deptId(2), deptName(3), mobile(3), name(3), job(3), desc(3) | reply: none. */
	public int joinOrg(long orgId, com.belrebex.protocol.orgjoinapply.JoinOrgApplyInfo info) {
		return call("joinOrg", body().addLong(orgId).addLong(info.getDeptId()).addString(info.getDeptName())
				.addString(info.getMobile()).addString(info.getName()).addString(info.getJob()).addString(info.getDesc()), 0, null);
	}

	/**
	 * Registers the user's checked number in orgs. request: orgIds(4 of 2), userKey(3), nickname(3),
	 * type(3), mobile(3), content(3) | reply: none.
	 */
	public int batchCreateUsers(List<Long> orgIds, String userKey, String nickname, String type, String mobile, String content) {
		return call("batchCreateUsers", body().addLongList(orgIds).addString(userKey).addString(nickname)
				.addString(type).addString(mobile).addString(content), 0, null);
	}

	/** Binds a new mobile (checked by its SMS code) to the user's records in an org. request: orgId(2), mobile(3), code(3) | reply: none. */
	public int bindPhone(long orgId, String mobile, String verifyCode) {
		return call("bindPhone", body().addLong(orgId).addString(mobile).addString(verifyCode), 0, null);
	}

	/** How the target relates to me. request: myUid(2), targetUid(2) | reply: relations(4 of 3). */
	public int getUserRelations(long myUid, long targetUid, List<String> relations) {
		return call("getUserRelations", body().addLong(myUid).addLong(targetUid), 1, f -> relations.addAll(f.readStringList()));
	}

	/** The user's party-building admin info. request: orgId(2), uid(3) | reply: orgId(2), orgIdPB(2), roles(4 of 2). */
	public int getPbAdminInfo(long orgId, String uid, com.belrebex.protocol.partybuildingstruct.PBAdminInfo info) {
		return call("getPbAdminInfo", body().addLong(orgId).addString(uid), 3, f -> {
			info.setOrgId(f.readLong());
			info.setOrgIdPB(f.readLong());
			List<Integer> roles = new ArrayList<>();
			for (Long role : f.readLongList())
				roles.add(role.intValue());
			info.setRoles(roles);
		});
	}

	/** An org's settings. request: orgId(2) | reply: msgEncryptOpen(2), startTab(2). */
	public int getOrgConf(long orgId, OrgConfVo conf) {
		return call("getOrgConf", body().addLong(orgId), 2, f -> {
			conf.setMsgEncryptOpen(f.readBool());
			conf.setStartTab(f.readInt());
		});
	}
}
