package com.belrebex.protocol.baaslogin;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.StringHolder;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "BAASLogin" service: the account side of logging in. A password or
 * check-code login answers the user's id and tokens (IMLoginClient.uidTokenLogin then logs in to
 * IM with the id and the login token); the service also issues check codes (SMS) and registers,
 * resets and changes passwords and binds guard devices.
 *
 * <p>Every call except verifyLoginCheckCode answers a message (why it failed, or a notice) in a
 * string holder, with a failure code too. The service's result codes the app acts on
 * (LoginBaseActivity.requestLogin): 325 the device is not one of the account's guard devices,
 * 336 / 350 shown in an alert, 339 / 340 wrong password / too many, offering a reset, 314 no
 * password set yet. Its static pack and unpack methods are the wire format.
 */
public class BAASLoginClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "BAASLogin";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile BAASLoginClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static BAASLoginClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		// This second check under the lock stops two threads that both saw null from creating two
		// instances.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new BAASLoginClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- passwordLogin ----

	// passwordLogin: request count 1, req(6 struct BaasLoginReq) | reply retcode, count >= 2, loginRsp(6 struct BaasLoginRsp), message(3)
	public static byte[] __packPasswordLogin(BaasLoginReq req) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + req.size();
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 6);
		req.packData(__w);

		return __v;
	}

	public static int __unpackPasswordLogin(ResponseNode rsp, BaasLoginRsp loginRsp, StringHolder message) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// The service sends these fields with a failure code too (the message says why), so they
			// are read whatever the code; a failure reply without them still returns its code.
			// Fewer fields than the 2 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: loginRsp
			if (!ByteWriter.isType(__r.readTag().type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// Decoded into the caller's record.
			loginRsp.unpackData(__r);

			// field: message
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			message.set(__r.readString());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Logs in with an account (the mobile number) and its password.
	 *
	 * @param req the account, password and client (device id, model, OS, app version); not null
	 * @param loginRsp out: the user's id, tokens, mobile and main account (empty fields on failure)
	 * @param message out: the server's message (why a login failed)
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int passwordLogin(BaasLoginReq req, BaasLoginRsp loginRsp, StringHolder message) {
		return passwordLogin(req, loginRsp, message, 10000, true);
	}

	/**
	 * Logs in with an account (the mobile number) and its password.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int passwordLogin(BaasLoginReq req, BaasLoginRsp loginRsp, StringHolder message, int timeoutms, boolean retry) {
		byte[] __v = BAASLoginClient.__packPasswordLogin(req);
		ResponseNode rsp = this.invoke(SERVICE, "passwordLogin", __v, timeoutms, retry);
		return BAASLoginClient.__unpackPasswordLogin(rsp, loginRsp, message);
	}

	// ---- checkcodeLogin ----

	// checkcodeLogin: request count 4, account(3), checkCode(3), version(3), deviceInfo(3) | reply retcode, count >= 5, uid(3), loginToken(3), businessToken(3), mobile(3), message(3)
	public static byte[] __packCheckcodeLogin(String account, String checkCode, String version, String deviceInfo) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(account);
		__siz += 1 + ByteWriter.stringSize(checkCode);
		__siz += 1 + ByteWriter.stringSize(version);
		__siz += 1 + ByteWriter.stringSize(deviceInfo);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 3);
		__w.writeString(account);
		__w.writeByte((byte) 3);
		__w.writeString(checkCode);
		__w.writeByte((byte) 3);
		__w.writeString(version);
		__w.writeByte((byte) 3);
		__w.writeString(deviceInfo);

		return __v;
	}

	public static int __unpackCheckcodeLogin(ResponseNode rsp, StringHolder uid, StringHolder loginToken, StringHolder businessToken, StringHolder mobile, StringHolder message) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// The service sends these fields with a failure code too (the message says why), so they
			// are read whatever the code; a failure reply without them still returns its code.
			// Fewer fields than the 5 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 5)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: uid
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			uid.set(__r.readString());

			// field: loginToken
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			loginToken.set(__r.readString());

			// field: businessToken
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			businessToken.set(__r.readString());

			// field: mobile
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			mobile.set(__r.readString());

			// field: message
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			message.set(__r.readString());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Logs in with an account and the check code getCheckCode sent to it.
	 *
	 * @param account the account (mobile number)
	 * @param checkCode the code sent to it
	 * @param version the app version
	 * @param deviceInfo a description of the device
	 * @param uid out: the user's id
	 * @param loginToken out: the token uidTokenLogin takes with the id
	 * @param businessToken out: the business token
	 * @param mobile out: the user's mobile
	 * @param message out: the server's message
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int checkcodeLogin(String account, String checkCode, String version, String deviceInfo, StringHolder uid, StringHolder loginToken, StringHolder businessToken, StringHolder mobile, StringHolder message) {
		return checkcodeLogin(account, checkCode, version, deviceInfo, uid, loginToken, businessToken, mobile, message, 10000, true);
	}

	/**
	 * Logs in with an account and the check code getCheckCode sent to it.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int checkcodeLogin(String account, String checkCode, String version, String deviceInfo, StringHolder uid, StringHolder loginToken, StringHolder businessToken, StringHolder mobile, StringHolder message, int timeoutms, boolean retry) {
		byte[] __v = BAASLoginClient.__packCheckcodeLogin(account, checkCode, version, deviceInfo);
		ResponseNode rsp = this.invoke(SERVICE, "checkcodeLogin", __v, timeoutms, retry);
		return BAASLoginClient.__unpackCheckcodeLogin(rsp, uid, loginToken, businessToken, mobile, message);
	}

	// ---- getCheckCode ----

	// getCheckCode: request count 2, account(3), version(3) | reply retcode, count >= 2, sessionKey(3), message(3)
	public static byte[] __packGetCheckCode(String account, String version) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(account);
		__siz += 1 + ByteWriter.stringSize(version);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 3);
		__w.writeString(account);
		__w.writeByte((byte) 3);
		__w.writeString(version);

		return __v;
	}

	public static int __unpackGetCheckCode(ResponseNode rsp, StringHolder sessionKey, StringHolder message) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// The service sends these fields with a failure code too (the message says why), so they
			// are read whatever the code; a failure reply without them still returns its code.
			// Fewer fields than the 2 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: sessionKey
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			sessionKey.set(__r.readString());

			// field: message
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			message.set(__r.readString());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Has the service send a check code (SMS) to a mobile number, registered or not.
	 *
	 * @param account the mobile number
	 * @param version the app version
	 * @param sessionKey out: a key naming this code request
	 * @param message out: the server's message
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getCheckCode(String account, String version, StringHolder sessionKey, StringHolder message) {
		return getCheckCode(account, version, sessionKey, message, 10000, true);
	}

	/**
	 * Has the service send a check code (SMS) to a mobile number, registered or not.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int getCheckCode(String account, String version, StringHolder sessionKey, StringHolder message, int timeoutms, boolean retry) {
		byte[] __v = BAASLoginClient.__packGetCheckCode(account, version);
		ResponseNode rsp = this.invoke(SERVICE, "getCheckCode", __v, timeoutms, retry);
		return BAASLoginClient.__unpackGetCheckCode(rsp, sessionKey, message);
	}

	// ---- register ----

	// register: request count 4 or 5, mobile(3), password(3), checkCode(3), version(3)[, name(3)] | reply retcode, count >= 1, message(3)
	public static byte[] __packRegister(String mobile, String password, String checkCode, String version) {
		return __packRegister(mobile, password, checkCode, version, null);
	}

	/** As the four-argument form, with the user's name as a fifth argument unless it is null. */
	public static byte[] __packRegister(String mobile, String password, String checkCode, String version, String name) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(mobile);
		__siz += 1 + ByteWriter.stringSize(password);
		__siz += 1 + ByteWriter.stringSize(checkCode);
		__siz += 1 + ByteWriter.stringSize(version);
		if (name != null)
			__siz += 1 + ByteWriter.stringSize(name);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) (name != null ? 5 : 4));
		__w.writeByte((byte) 3);
		__w.writeString(mobile);
		__w.writeByte((byte) 3);
		__w.writeString(password);
		__w.writeByte((byte) 3);
		__w.writeString(checkCode);
		__w.writeByte((byte) 3);
		__w.writeString(version);
		if (name != null) {
			__w.writeByte((byte) 3);
			__w.writeString(name);
		}

		return __v;
	}

	public static int __unpackRegister(ResponseNode rsp, StringHolder message) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// The service sends these fields with a failure code too (the message says why), so they
			// are read whatever the code; a failure reply without them still returns its code.
			// Fewer fields than the 1 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: message
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			message.set(__r.readString());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Registers a new account: the mobile number, its password and the check code sent to it.
	 *
	 * @param mobile the mobile number, the new account
	 * @param password its password
	 * @param checkCode the code getCheckCode sent to the mobile
	 * @param version the app version
	 * @param message out: the server's message
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int register(String mobile, String password, String checkCode, String version, StringHolder message) {
		return register(mobile, password, checkCode, version, message, 10000, true);
	}

	/**
	 * Registers a new account: the mobile number, its password and the check code sent to it.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int register(String mobile, String password, String checkCode, String version, StringHolder message, int timeoutms, boolean retry) {
		return register(mobile, password, checkCode, version, null, message, timeoutms, retry);
	}

	/**
	 * As register without a name, the new user named name on the server (by the mobile when name
	 * is null or empty).
	 */
	public int register(String mobile, String password, String checkCode, String version, String name, StringHolder message, int timeoutms, boolean retry) {
		byte[] __v = BAASLoginClient.__packRegister(mobile, password, checkCode, version, name);
		ResponseNode rsp = this.invoke(SERVICE, "register", __v, timeoutms, retry);
		return BAASLoginClient.__unpackRegister(rsp, message);
	}

	// ---- resetPwd ----

	// resetPwd: request count 5, mobile(3), newPassword(3), checkCode(3), version(3), deviceInfo(3) | reply retcode, count >= 1, message(3)
	public static byte[] __packResetPwd(String mobile, String newPassword, String checkCode, String version, String deviceInfo) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(mobile);
		__siz += 1 + ByteWriter.stringSize(newPassword);
		__siz += 1 + ByteWriter.stringSize(checkCode);
		__siz += 1 + ByteWriter.stringSize(version);
		__siz += 1 + ByteWriter.stringSize(deviceInfo);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 5);
		__w.writeByte((byte) 3);
		__w.writeString(mobile);
		__w.writeByte((byte) 3);
		__w.writeString(newPassword);
		__w.writeByte((byte) 3);
		__w.writeString(checkCode);
		__w.writeByte((byte) 3);
		__w.writeString(version);
		__w.writeByte((byte) 3);
		__w.writeString(deviceInfo);

		return __v;
	}

	public static int __unpackResetPwd(ResponseNode rsp, StringHolder message) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// The service sends these fields with a failure code too (the message says why), so they
			// are read whatever the code; a failure reply without them still returns its code.
			// Fewer fields than the 1 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: message
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			message.set(__r.readString());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Sets a new password for an account after the check code sent to it.
	 *
	 * @param mobile the account (mobile number)
	 * @param newPassword the new password
	 * @param checkCode the code getCheckCode sent to the mobile
	 * @param version the app version
	 * @param deviceInfo a description of the device
	 * @param message out: the server's message
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int resetPwd(String mobile, String newPassword, String checkCode, String version, String deviceInfo, StringHolder message) {
		return resetPwd(mobile, newPassword, checkCode, version, deviceInfo, message, 10000, true);
	}

	/**
	 * Sets a new password for an account after the check code sent to it.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int resetPwd(String mobile, String newPassword, String checkCode, String version, String deviceInfo, StringHolder message, int timeoutms, boolean retry) {
		byte[] __v = BAASLoginClient.__packResetPwd(mobile, newPassword, checkCode, version, deviceInfo);
		ResponseNode rsp = this.invoke(SERVICE, "resetPwd", __v, timeoutms, retry);
		return BAASLoginClient.__unpackResetPwd(rsp, message);
	}

	// ---- changePwd ----

	// changePwd: request count 5, mobile(3), oldPassword(3), newPassword(3), version(3), deviceInfo(3) | reply retcode, count >= 1, message(3)
	public static byte[] __packChangePwd(String mobile, String oldPassword, String newPassword, String version, String deviceInfo) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(mobile);
		__siz += 1 + ByteWriter.stringSize(oldPassword);
		__siz += 1 + ByteWriter.stringSize(newPassword);
		__siz += 1 + ByteWriter.stringSize(version);
		__siz += 1 + ByteWriter.stringSize(deviceInfo);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 5);
		__w.writeByte((byte) 3);
		__w.writeString(mobile);
		__w.writeByte((byte) 3);
		__w.writeString(oldPassword);
		__w.writeByte((byte) 3);
		__w.writeString(newPassword);
		__w.writeByte((byte) 3);
		__w.writeString(version);
		__w.writeByte((byte) 3);
		__w.writeString(deviceInfo);

		return __v;
	}

	public static int __unpackChangePwd(ResponseNode rsp, StringHolder message) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// The service sends these fields with a failure code too (the message says why), so they
			// are read whatever the code; a failure reply without them still returns its code.
			// Fewer fields than the 1 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: message
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			message.set(__r.readString());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Changes an account's password, given the old one.
	 *
	 * @param mobile the account (mobile number)
	 * @param oldPassword the current password
	 * @param newPassword the new password
	 * @param version the app version
	 * @param deviceInfo a description of the device
	 * @param message out: the server's message
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int changePwd(String mobile, String oldPassword, String newPassword, String version, String deviceInfo, StringHolder message) {
		return changePwd(mobile, oldPassword, newPassword, version, deviceInfo, message, 10000, true);
	}

	/**
	 * Changes an account's password, given the old one.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int changePwd(String mobile, String oldPassword, String newPassword, String version, String deviceInfo, StringHolder message, int timeoutms, boolean retry) {
		byte[] __v = BAASLoginClient.__packChangePwd(mobile, oldPassword, newPassword, version, deviceInfo);
		ResponseNode rsp = this.invoke(SERVICE, "changePwd", __v, timeoutms, retry);
		return BAASLoginClient.__unpackChangePwd(rsp, message);
	}

	// ---- verifyLoginCheckCode ----

	// verifyLoginCheckCode: request count 4, mobile(3), checkCode(3), device(6 struct GuardDevice), type(2 int) | reply retcode, count >= 0 (no fields)
	public static byte[] __packVerifyLoginCheckCode(String mobile, String checkCode, GuardDevice device, int type) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(mobile);
		__siz += 1 + ByteWriter.stringSize(checkCode);
		__siz += 1 + device.size();
		__siz += 1 + ByteWriter.intSize(type);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 3);
		__w.writeString(mobile);
		__w.writeByte((byte) 3);
		__w.writeString(checkCode);
		__w.writeByte((byte) 6);
		device.packData(__w);
		__w.writeByte((byte) 2);
		__w.writeInt(type);

		return __v;
	}

	public static int __unpackVerifyLoginCheckCode(ResponseNode rsp) {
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
	 * Checks the code sent to an account's mobile and, with type 0, makes the device one of its guard devices.
	 *
	 * @param mobile the account (mobile number)
	 * @param checkCode the code getCheckCode sent to it
	 * @param device the device (id and name); not null
	 * @param type 0 binds the device; any other value only checks the code
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int verifyLoginCheckCode(String mobile, String checkCode, GuardDevice device, int type) {
		return verifyLoginCheckCode(mobile, checkCode, device, type, 10000, true);
	}

	/**
	 * Checks the code sent to an account's mobile and, with type 0, makes the device one of its guard devices.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int verifyLoginCheckCode(String mobile, String checkCode, GuardDevice device, int type, int timeoutms, boolean retry) {
		byte[] __v = BAASLoginClient.__packVerifyLoginCheckCode(mobile, checkCode, device, type);
		ResponseNode rsp = this.invoke(SERVICE, "verifyLoginCheckCode", __v, timeoutms, retry);
		return BAASLoginClient.__unpackVerifyLoginCheckCode(rsp);
	}
}
