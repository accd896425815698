package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "EntSrv" service: the enterprise account service. The login side uses it
 * to send SMS verification codes (sendAuthCode), check the current user's password (verifyPasswd),
 * change the account's mobile (replaceMobile), move an account to a new mobile (migrationMobile)
 * and cancel an account (cancelUser). An organisation's admins use its admin calls (second half):
 * members (checkUserDept, saveUser, moveUser, delUserInfo, ...), departments, the admin roles and
 * the organisation's settings (ContactsAdminService, AddUserModel, AdminManager).
 *
 * <p>Methods that take an {@link EntAdminResult} get it back as the reply's one field, with a
 * nonzero result code too, so its message explains a failure. Its static pack and unpack methods
 * are the wire format.
 */
public class EntSrvClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "EntSrv";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile EntSrvClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static EntSrvClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		// This second check under the lock stops two threads that both saw null from creating two
		// instances.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new EntSrvClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	/** Packs string arguments: the count byte, then tag 3 and the string for each. */
	private static byte[] __packStrings(String... args) {
		int __siz = 1;
		for (String s : args)
			__siz += 1 + ByteWriter.stringSize(s);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) args.length);
		for (String s : args) {
			__w.writeByte((byte) 3);
			__w.writeString(s);
		}

		return __v;
	}

	/**
	 * Unpacks a reply whose one field is an EntAdminResult: retcode, count >= 1, result(6). The
	 * result is read whatever the retcode; a reply without it leaves the record as it was.
	 */
	private static int __unpackAdminResult(ResponseNode rsp, EntAdminResult result) {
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

			// field: result
			if (!ByteWriter.isType(__r.readTag().type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			(result != null ? result : new EntAdminResult()).unpackData(__r);

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	// ---- cancelUser ----

	// cancelUser: request count 2, mobile(3), password(3) | reply retcode, count >= 1, result(6 EntAdminResult)
	public static byte[] __packCancelUser(String mobile, String password) {
		return __packStrings(mobile, password);
	}

	public static int __unpackCancelUser(ResponseNode rsp, EntAdminResult result) {
		return __unpackAdminResult(rsp, result);
	}

	/**
	 * Cancels (deletes) the account of a mobile number after checking its password.
	 *
	 * @param mobile the account's mobile number
	 * @param password the account's password
	 * @param result out: the outcome and its message
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int cancelUser(String mobile, String password, EntAdminResult result) {
		return cancelUser(mobile, password, result, 10000, true);
	}

	/**
	 * Cancels the account of a mobile number after checking its password. timeoutms is the reply
	 * timeout; retry allows one more attempt after a timeout or a network error.
	 */
	public int cancelUser(String mobile, String password, EntAdminResult result, int timeoutms, boolean retry) {
		byte[] __v = EntSrvClient.__packCancelUser(mobile, password);
		ResponseNode rsp = this.invoke(SERVICE, "cancelUser", __v, timeoutms, retry);
		return EntSrvClient.__unpackCancelUser(rsp, result);
	}

	// ---- migrationMobile ----

	// migrationMobile: request count 3, oldMobile(3), newMobile(3), authCode(3) | reply retcode, count >= 1, result(6 EntAdminResult)
	public static byte[] __packMigrationMobile(String oldMobile, String newMobile, String authCode) {
		return __packStrings(oldMobile, newMobile, authCode);
	}

	public static int __unpackMigrationMobile(ResponseNode rsp, EntAdminResult result) {
		return __unpackAdminResult(rsp, result);
	}

	/**
	 * Moves the account of oldMobile to newMobile (its data stays with it), when newMobile already
	 * belongs to another account. The move is authorised by authCode, the SMS code sent to
	 * newMobile, or, when authCode is empty, by an earlier replaceMobile of the same account that
	 * verified such a code and was refused because newMobile was taken.
	 *
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int migrationMobile(String oldMobile, String newMobile, String authCode, EntAdminResult result) {
		return migrationMobile(oldMobile, newMobile, authCode, result, 10000, true);
	}

	/**
	 * Moves the account of oldMobile to newMobile. timeoutms is the reply timeout; retry allows one
	 * more attempt after a timeout or a network error.
	 */
	public int migrationMobile(String oldMobile, String newMobile, String authCode, EntAdminResult result,
			int timeoutms, boolean retry) {
		byte[] __v = EntSrvClient.__packMigrationMobile(oldMobile, newMobile, authCode);
		ResponseNode rsp = this.invoke(SERVICE, "migrationMobile", __v, timeoutms, retry);
		return EntSrvClient.__unpackMigrationMobile(rsp, result);
	}

	// ---- replaceMobile ----

	// replaceMobile: request count 3, newMobile(3), oldMobile(3), authCode(3) | reply retcode, count >= 1, result(6 EntAdminResult)
	public static byte[] __packReplaceMobile(String newMobile, String oldMobile, String authCode) {
		return __packStrings(newMobile, oldMobile, authCode);
	}

	public static int __unpackReplaceMobile(ResponseNode rsp, EntAdminResult result) {
		return __unpackAdminResult(rsp, result);
	}

	/**
	 * Changes the mobile of the session's account from oldMobile to newMobile, with authCode, the
	 * SMS code sent to newMobile (sendAuthCode).
	 *
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int replaceMobile(String newMobile, String oldMobile, String authCode, EntAdminResult result) {
		return replaceMobile(newMobile, oldMobile, authCode, result, 10000, true);
	}

	/**
	 * Changes the mobile of the session's account. timeoutms is the reply timeout; retry allows one
	 * more attempt after a timeout or a network error.
	 */
	public int replaceMobile(String newMobile, String oldMobile, String authCode, EntAdminResult result,
			int timeoutms, boolean retry) {
		byte[] __v = EntSrvClient.__packReplaceMobile(newMobile, oldMobile, authCode);
		ResponseNode rsp = this.invoke(SERVICE, "replaceMobile", __v, timeoutms, retry);
		return EntSrvClient.__unpackReplaceMobile(rsp, result);
	}

	// ---- sendAuthCode ----

	// sendAuthCode: request count 3, mobile(3), smsType(2 int), sendSmsType(2 int) | reply retcode, count >= 1, result(6 EntAdminResult)
	public static byte[] __packSendAuthCode(String mobile, int smsType, int sendSmsType) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(mobile);
		__siz += 1 + ByteWriter.intSize(smsType);
		__siz += 1 + ByteWriter.intSize(sendSmsType);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 3);
		__w.writeByte((byte) 3);
		__w.writeString(mobile);
		__w.writeByte((byte) 2);
		__w.writeInt(smsType);
		__w.writeByte((byte) 2);
		__w.writeInt(sendSmsType);

		return __v;
	}

	public static int __unpackSendAuthCode(ResponseNode rsp, EntAdminResult result) {
		return __unpackAdminResult(rsp, result);
	}

	/**
	 * Sends an SMS verification code to a mobile number.
	 *
	 * @param mobile the number the code goes to
	 * @param smsType what the code is for (the app sends 1)
	 * @param sendSmsType how it is sent (the app sends 0: a text message)
	 * @param result out: the outcome and its message
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int sendAuthCode(String mobile, int smsType, int sendSmsType, EntAdminResult result) {
		return sendAuthCode(mobile, smsType, sendSmsType, result, 10000, true);
	}

	/**
	 * Sends an SMS verification code to a mobile number. timeoutms is the reply timeout; retry
	 * allows one more attempt after a timeout or a network error.
	 */
	public int sendAuthCode(String mobile, int smsType, int sendSmsType, EntAdminResult result, int timeoutms,
			boolean retry) {
		byte[] __v = EntSrvClient.__packSendAuthCode(mobile, smsType, sendSmsType);
		ResponseNode rsp = this.invoke(SERVICE, "sendAuthCode", __v, timeoutms, retry);
		return EntSrvClient.__unpackSendAuthCode(rsp, result);
	}

	// ---- verifyPasswd ----

	// verifyPasswd: request count 2, userId(3), password(3) | reply retcode, count >= 0 (no fields)
	public static byte[] __packVerifyPasswd(String userId, String password) {
		return __packStrings(userId, password);
	}

	public static int __unpackVerifyPasswd(ResponseNode rsp) {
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
	 * Checks a user's password.
	 *
	 * @param userId the user's id (decimal text)
	 * @param password the password to check
	 * @return 0 when it is the user's password, the service's nonzero result code, a transport code
	 * (-90001, -90002) or -90006 when a reply with result code 0 cannot be decoded
	 */
	public int verifyPasswd(String userId, String password) {
		return verifyPasswd(userId, password, 10000, true);
	}

	/**
	 * Checks a user's password. timeoutms is the reply timeout; retry allows one more attempt after
	 * a timeout or a network error.
	 */
	public int verifyPasswd(String userId, String password, int timeoutms, boolean retry) {
		byte[] __v = EntSrvClient.__packVerifyPasswd(userId, password);
		ResponseNode rsp = this.invoke(SERVICE, "verifyPasswd", __v, timeoutms, retry);
		return EntSrvClient.__unpackVerifyPasswd(rsp);
	}

	// ==== enterprise admin calls (members, departments, org settings) ====
	//
	// Requests: a field-count byte and typed fields in the order each method's comment gives.
	// Replies: the service retcode, then a field count and typed fields; the EntAdminResult comes
	// first where a method has one, with nonzero retcodes too. Each method returns the transport
	// retcode when nonzero, -90006 when a retcode-0 reply cannot be decoded, else the service
	// retcode.

	/** Builds a request body: add fields in order, then {@link #toBytes}. */
	static final class __Body {
		private final java.util.List<Object[]> fields = new java.util.ArrayList<>();

		__Body i(long v) {
			fields.add(new Object[]{(byte) 2, v});
			return this;
		}

		__Body s(String v) {
			fields.add(new Object[]{(byte) 3, v});
			return this;
		}

		__Body longs(java.util.List<Long> v) {
			fields.add(new Object[]{(byte) 4, v == null ? new java.util.ArrayList<Long>() : v, (byte) 2});
			return this;
		}

		__Body structs(java.util.List<? extends Packable> v) {
			fields.add(new Object[]{(byte) 4, v == null ? new java.util.ArrayList<Packable>() : v, (byte) 6});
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
					java.util.List<Object> l = (java.util.List<Object>) f[1];
					__siz += 2 + ByteWriter.lengthSize(l.size());
					for (Object v : l)
						__siz += (Byte) f[2] == 2 ? ByteWriter.longSize(v == null ? 0 : (Long) v) : ((Packable) v).size();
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
					java.util.List<Object> l = (java.util.List<Object>) f[1];
					__w.writeByte((Byte) f[2]);
					__w.writeLength(l.size());
					for (Object v : l) {
						if ((Byte) f[2] == 2)
							__w.writeLong(v == null ? 0 : (Long) v);
						else
							((Packable) v).packData(__w);
					}
				} else {
					((Packable) f[1]).packData(__w);
				}
			}
			return __v;
		}
	}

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

		/** The admin result field, when the reply has it. */
		void result(EntAdminResult into) throws PackException {
			if (field((byte) 6))
				(into != null ? into : new EntAdminResult()).unpackData(r);
		}

		/** A list-of-structs field, when the reply has it, each made by factory. */
		<T extends Packable> void structs(java.util.List<T> into, java.util.function.Supplier<T> factory) throws PackException {
			if (!field((byte) 4))
				return;
			int n = r.readInt();
			for (int k = 0; k < n; k++) {
				T item = factory.get();
				item.unpackData(r);
				if (into != null)
					into.add(item);
			}
		}
	}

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

	/**
	 * Where the person with a mobile (userId) already is in the organisation: one key per
	 * department holding a record of them; the result's message names those departments.
	 * request: orgId(2), userId(3), type(2) | reply: result(6), keys(4 list of 6 ClientUserKey).
	 */
	public int checkUserDept(long orgId, String userId, int type, EntAdminResult result, java.util.ArrayList<ClientUserKey> keys) {
		return call("checkUserDept", new __Body().i(orgId).s(userId).i(type).toBytes(), reply -> {
			reply.result(result);
			reply.structs(keys, ClientUserKey::new);
		});
	}

	/**
	 * Saves member records: a new record when oldDeptId equals deptId and the person has none
	 * there, else the record in oldDeptId is changed. request: users(4 list of 6 ClientUser) |
	 * reply: result(6), uids(4 list of 3: the saved people's uids), failUsers(4 list of 6).
	 */
	public int saveUser(java.util.ArrayList<ClientUser> users, EntAdminResult result, java.util.ArrayList<String> uids,
			java.util.ArrayList<ClientUser> failUsers) {
		return call("saveUser", new __Body().structs(users).toBytes(), reply -> {
			reply.result(result);
			if (reply.field((byte) 4)) {
				int n = reply.r.readInt();
				for (int k = 0; k < n; k++) {
					String uid = reply.r.readString();
					if (uids != null)
						uids.add(uid);
				}
			}
			reply.structs(failUsers, ClientUser::new);
		});
	}

	/**
	 * Takes the person (uid, userKey) out of those departments of the organisation, after the same
	 * person was added to the departments they move to. request: uid(3), userKey(2), orgId(2),
	 * deptIds(4 list of 2) | reply: result(6).
	 */
	public int moveUser(String uid, long userKey, long orgId, java.util.ArrayList<Long> deptIds, EntAdminResult result) {
		return call("moveUser", new __Body().s(uid).i(userKey).i(orgId).longs(deptIds).toBytes(),
				reply -> reply.result(result));
	}

	/**
	 * The connection user's admin roles in the organisation (0 and 5: the whole organisation; 1 and
	 * 3: the departments in deptIds); none when not an admin. request: orgId(2) | reply: result(6),
	 * roles(4 list of 2), deptIds(4 list of 2).
	 */
	public int getUserRoles(long orgId, java.util.ArrayList<Integer> roles, java.util.ArrayList<Long> deptIds,
			EntAdminResult result) {
		return call("getUserRoles", new __Body().i(orgId).toBytes(), reply -> {
			reply.result(result);
			if (reply.field((byte) 4)) {
				int n = reply.r.readInt();
				for (int k = 0; k < n; k++) {
					int role = reply.r.readInt();
					if (roles != null)
						roles.add(role);
				}
			}
			if (reply.field((byte) 4)) {
				int n = reply.r.readInt();
				for (int k = 0; k < n; k++) {
					long id = reply.r.readLong();
					if (deptIds != null)
						deptIds.add(id);
				}
			}
		});
	}

	/**
	 * The next free sequence (work number) in the department. request: tenantId(2), deptId(2),
	 * seqType(2) | reply: result(6), sequence(2).
	 */
	public int getSequence(long tenantId, long deptId, int seqType, EntAdminResult result,
			com.belrebex.base.core.rpc.holder.IntHolder sequence) {
		return call("getSequence", new __Body().i(tenantId).i(deptId).i(seqType).toBytes(), reply -> {
			reply.result(result);
			if (reply.field((byte) 2)) {
				int v = reply.r.readInt();
				if (sequence != null)
					sequence.set(v);
			}
		});
	}

	/** Deletes a member record. request: user(6 ClientUser) | reply: result(6). */
	public int delUserInfo(ClientUser user, EntAdminResult result) {
		return call("delUserInfo", new __Body().struct(user).toBytes(), reply -> reply.result(result));
	}

	/** The member records a query names. request: query(6 UserQuery) | reply: result(6), users(4 list of 6). */
	public int getUserInfoDetail(UserQuery query, EntAdminResult result, java.util.ArrayList<ClientUser> users) {
		return call("getUserInfoDetail", new __Body().struct(query).toBytes(), reply -> {
			reply.result(result);
			reply.structs(users, ClientUser::new);
		});
	}

	/**
	 * A page of the organisation's members who never logged in. request: orgId(2), pageNo(2),
	 * pageSize(2) | reply: result(6), users(4 list of 6).
	 */
	public int listNoActivation(long orgId, int pageNo, int pageSize, java.util.ArrayList<ClientUser> users,
			EntAdminResult result) {
		return call("listNoActivation", new __Body().i(orgId).i(pageNo).i(pageSize).toBytes(), reply -> {
			reply.result(result);
			reply.structs(users, ClientUser::new);
		});
	}

	/** Creates (deptId 0) or changes a department; the result's id is its id. request: dept(6) | reply: result(6). */
	public int saveDept(ClientDeptInfo dept, EntAdminResult result) {
		return call("saveDept", new __Body().struct(dept).toBytes(), reply -> reply.result(result));
	}

	/** Deletes a department. request: dept(6 ClientDeptInfo) | reply: result(6). */
	public int delClientDept(ClientDeptInfo dept, EntAdminResult result) {
		return call("delClientDept", new __Body().struct(dept).toBytes(), reply -> reply.result(result));
	}

	/** One department. request: tenantId(2), deptId(2) | reply: result(6), dept(6 ClientDeptInfo). */
	public int getDeptInfoDetail(long tenantId, long deptId, EntAdminResult result, ClientDeptInfo dept) {
		return call("getDeptInfoDetail", new __Body().i(tenantId).i(deptId).toBytes(), reply -> {
			reply.result(result);
			if (reply.field((byte) 6))
				(dept != null ? dept : new ClientDeptInfo()).unpackData(reply.r);
		});
	}

	/** The connection user leaves the organisation. request: orgId(2) | reply: result(6). */
	public int exitContacts(long orgId, EntAdminResult result) {
		return call("exitContacts", new __Body().i(orgId).toBytes(), reply -> reply.result(result));
	}

	/** The organisation's main business departments. request: orgId(2) | reply: result(6), type(6 MobileType). */
	public int getMobileType(long orgId, MobileType type, EntAdminResult result) {
		return call("getMobileType", new __Body().i(orgId).toBytes(), reply -> {
			reply.result(result);
			if (reply.field((byte) 6))
				(type != null ? type : new MobileType()).unpackData(reply.r);
		});
	}

	/** Sets the organisation's main business departments. request: orgId(2), deptIds(4 list of 2) | reply: result(6). */
	public int setMobileType(long orgId, java.util.ArrayList<Long> deptIds, EntAdminResult result) {
		return call("setMobileType", new __Body().i(orgId).longs(deptIds).toBytes(), reply -> reply.result(result));
	}

	/** The organisation's extra data. request: orgId(2) | reply: extra(6 OrgExtraData). */
	public int getOrgExtra(long orgId, OrgExtraData extra) {
		return call("getOrgExtra", new __Body().i(orgId).toBytes(), reply -> {
			if (reply.field((byte) 6))
				(extra != null ? extra : new OrgExtraData()).unpackData(reply.r);
		});
	}

	/** Saves the organisation's extra data of a type. request: orgId(2), type(2), content(3) | reply: no fields. */
	public int saveOrgExtra(long orgId, int type, String content) {
		return call("saveOrgExtra", new __Body().i(orgId).i(type).s(content).toBytes(), reply -> {
		});
	}

	/** Sets the organisation's logo. request: logo(6 OrgLogo) | reply: result(6). */
	public int saveOrgLogo(OrgLogo logo, EntAdminResult result) {
		return call("saveOrgLogo", new __Body().struct(logo).toBytes(), reply -> reply.result(result));
	}

	/** Sets (or, empty, clears) the organisation's shown name. request: name(6 OrgCustomName) | reply: result(6). */
	public int saveOrgCustom(OrgCustomName name, EntAdminResult result) {
		return call("saveOrgCustom", new __Body().struct(name).toBytes(), reply -> reply.result(result));
	}

	/** Whether the organisation's contacts are encrypted (1) or not (0). request: orgId(2) | reply: result(6), status(2). */
	public int getEncryptContact(long orgId, com.belrebex.base.core.rpc.holder.IntHolder status, EntAdminResult result) {
		return call("getEncryptContact", new __Body().i(orgId).toBytes(), reply -> {
			reply.result(result);
			if (reply.field((byte) 2)) {
				int v = reply.r.readInt();
				if (status != null)
					status.set(v);
			}
		});
	}

	/** Encrypts (1) or stops encrypting (0) the organisation's contacts. request: orgId(2), encrypt(2) | reply: result(6). */
	public int encryptContact(long orgId, int encrypt, EntAdminResult result) {
		return call("encryptContact", new __Body().i(orgId).i(encrypt).toBytes(), reply -> reply.result(result));
	}
}
