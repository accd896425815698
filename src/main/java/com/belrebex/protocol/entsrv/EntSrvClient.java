package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "EntSrv" service: the enterprise account service. The login side uses it
 * to send SMS verification codes (sendAuthCode), check the current user's password (verifyPasswd),
 * change the account's mobile (replaceMobile), move an account to a new mobile (migrationMobile)
 * and cancel an account (cancelUser).
 *
 * <p>Methods that take an {@link EntAdminResult} get it back as the reply's one field, with a
 * nonzero result code too, so its message explains a failure. Its static pack and unpack methods
 * are the wire format.
 */
public class EntSrvClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "EntSrv";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static EntSrvClient uniqInstance = null;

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
}
