package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.StringHolder;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "IMLogin" service: logging the connection in to IM with the user id and
 * login token a BAAS login issued (the connection then acts as that user), the user's guard
 * devices, confirming a web (PC) login by scanning its QR code, and whether users have logged in.
 * Its static pack and unpack methods are shared with the async callbacks in this package.
 */
public class IMLoginClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "IMLogin";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile IMLoginClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static IMLoginClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		// This second check under the lock stops two threads that both saw null from creating two
		// instances.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new IMLoginClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- uidTokenLogin ----

	// uidTokenLogin: request count 6, uid(3), token(3), version(3), cloudType(2 int), orgId(2 int), deviceDesc(3) | reply retcode, count >= 2, loginStruct(6 struct LoginStruct), message(3)
	public static byte[] __packUidTokenLogin(String uid, String token, String version, int cloudType, int orgId, String deviceDesc) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(uid);
		__siz += 1 + ByteWriter.stringSize(token);
		__siz += 1 + ByteWriter.stringSize(version);
		__siz += 1 + ByteWriter.intSize(cloudType);
		__siz += 1 + ByteWriter.intSize(orgId);
		__siz += 1 + ByteWriter.stringSize(deviceDesc);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 6);
		__w.writeByte((byte) 3);
		__w.writeString(uid);
		__w.writeByte((byte) 3);
		__w.writeString(token);
		__w.writeByte((byte) 3);
		__w.writeString(version);
		__w.writeByte((byte) 2);
		__w.writeInt(cloudType);
		__w.writeByte((byte) 2);
		__w.writeInt(orgId);
		__w.writeByte((byte) 3);
		__w.writeString(deviceDesc);

		return __v;
	}

	public static int __unpackUidTokenLogin(ResponseNode rsp, LoginStruct loginStruct, StringHolder message) {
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

			// field: loginStruct
			if (!ByteWriter.isType(__r.readTag().type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// Decoded into the caller's record.
			loginStruct.unpackData(__r);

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
	 * Logs this connection in to IM as the user a BAAS login answered.
	 *
	 * @param uid the user's id (BaasLoginRsp.uid)
	 * @param token the login token issued with it
	 * @param version the app version
	 * @param cloudType the cloud the app runs against (ServerConfig.cloudType)
	 * @param orgId the organisation to enter, -1 for the user's default
	 * @param deviceDesc a description of the device
	 * @param loginStruct out: first-login flag, name and organisations of the user
	 * @param message out: the server's message (why a login failed)
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int uidTokenLogin(String uid, String token, String version, int cloudType, int orgId, String deviceDesc, LoginStruct loginStruct, StringHolder message) {
		return uidTokenLogin(uid, token, version, cloudType, orgId, deviceDesc, loginStruct, message, 10000, true);
	}

	/**
	 * Logs this connection in to IM as the user a BAAS login answered.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int uidTokenLogin(String uid, String token, String version, int cloudType, int orgId, String deviceDesc, LoginStruct loginStruct, StringHolder message, int timeoutms, boolean retry) {
		byte[] __v = IMLoginClient.__packUidTokenLogin(uid, token, version, cloudType, orgId, deviceDesc);
		ResponseNode rsp = this.invoke(SERVICE, "uidTokenLogin", __v, timeoutms, retry);
		return IMLoginClient.__unpackUidTokenLogin(rsp, loginStruct, message);
	}

	// ---- getGuardDevice ----

	// getGuardDevice: request count 1, cloudType(2 int) | reply retcode, count >= 1, devices(4,6 list of GuardDevice)
	public static byte[] __packGetGuardDevice(int cloudType) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.intSize(cloudType);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeInt(cloudType);

		return __v;
	}

	public static int __unpackGetGuardDevice(ResponseNode rsp, ArrayList<GuardDevice> devices) {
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

			// field: devices
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			devices.ensureCapacity(devices.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				GuardDevice __e0 = new GuardDevice();
				__e0.unpackData(__r);
				devices.add(__e0);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Lists the guard devices of the connection's user.
	 *
	 * @param cloudType the cloud the app runs against
	 * @param devices out: the devices, appended
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getGuardDevice(int cloudType, ArrayList<GuardDevice> devices) {
		return getGuardDevice(cloudType, devices, 10000, true);
	}

	/**
	 * Lists the guard devices of the connection's user.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int getGuardDevice(int cloudType, ArrayList<GuardDevice> devices, int timeoutms, boolean retry) {
		byte[] __v = IMLoginClient.__packGetGuardDevice(cloudType);
		ResponseNode rsp = this.invoke(SERVICE, "getGuardDevice", __v, timeoutms, retry);
		return IMLoginClient.__unpackGetGuardDevice(rsp, devices);
	}

	/**
	 * Lists the guard devices of the connection's user; the reply goes to cb.
	 * Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getGuardDevice(int cloudType, GetGuardDeviceCallback cb) {
		return async_getGuardDevice(cloudType, cb, 10000, true);
	}

	public boolean async_getGuardDevice(int cloudType, GetGuardDeviceCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IMLoginClient.__packGetGuardDevice(cloudType);
		return this.asyncCall(SERVICE, "getGuardDevice", __v, cb, timeoutms, retry);
	}

	// ---- delGuardDevice ----

	// delGuardDevice: request count 2, cloudType(2 int), imei(3) | reply retcode, count >= 0 (no fields)
	public static byte[] __packDelGuardDevice(int cloudType, String imei) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.intSize(cloudType);
		__siz += 1 + ByteWriter.stringSize(imei);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeInt(cloudType);
		__w.writeByte((byte) 3);
		__w.writeString(imei);

		return __v;
	}

	public static int __unpackDelGuardDevice(ResponseNode rsp) {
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
	 * Removes one of the connection's user's guard devices.
	 *
	 * @param cloudType the cloud the app runs against
	 * @param imei the device's id (GuardDevice.imei)
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int delGuardDevice(int cloudType, String imei) {
		return delGuardDevice(cloudType, imei, 10000, true);
	}

	/**
	 * Removes one of the connection's user's guard devices.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int delGuardDevice(int cloudType, String imei, int timeoutms, boolean retry) {
		byte[] __v = IMLoginClient.__packDelGuardDevice(cloudType, imei);
		ResponseNode rsp = this.invoke(SERVICE, "delGuardDevice", __v, timeoutms, retry);
		return IMLoginClient.__unpackDelGuardDevice(rsp);
	}

	/**
	 * Removes one of the connection's user's guard devices; the reply goes to cb.
	 * Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_delGuardDevice(int cloudType, String imei, DelGuardDeviceCallback cb) {
		return async_delGuardDevice(cloudType, imei, cb, 10000, true);
	}

	public boolean async_delGuardDevice(int cloudType, String imei, DelGuardDeviceCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IMLoginClient.__packDelGuardDevice(cloudType, imei);
		return this.asyncCall(SERVICE, "delGuardDevice", __v, cb, timeoutms, retry);
	}

	// ---- scanTwoDimensionCode ----

	// scanTwoDimensionCode: request count 2, data(3), qrcodeType(3) | reply retcode, count >= 1, result(3)
	public static byte[] __packScanTwoDimensionCode(String data, String qrcodeType) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(data);
		__siz += 1 + ByteWriter.stringSize(qrcodeType);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 3);
		__w.writeString(data);
		__w.writeByte((byte) 3);
		__w.writeString(qrcodeType);

		return __v;
	}

	public static int __unpackScanTwoDimensionCode(ResponseNode rsp, StringHolder result) {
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
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			result.set(__r.readString());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reports a scanned web-login QR code; the answer names the login it asks for.
	 *
	 * @param data the QR code's text
	 * @param qrcodeType the kind of code
	 * @param result out: the login asked for, JSON {"deviceId", "deviceName"}
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int scanTwoDimensionCode(String data, String qrcodeType, StringHolder result) {
		return scanTwoDimensionCode(data, qrcodeType, result, 10000, true);
	}

	/**
	 * Reports a scanned web-login QR code; the answer names the login it asks for.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int scanTwoDimensionCode(String data, String qrcodeType, StringHolder result, int timeoutms, boolean retry) {
		byte[] __v = IMLoginClient.__packScanTwoDimensionCode(data, qrcodeType);
		ResponseNode rsp = this.invoke(SERVICE, "scanTwoDimensionCode", __v, timeoutms, retry);
		return IMLoginClient.__unpackScanTwoDimensionCode(rsp, result);
	}

	/**
	 * Reports a scanned web-login QR code; the answer names the login it asks for; the reply goes to cb.
	 * Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_scanTwoDimensionCode(String data, String qrcodeType, ScanTwoDimensionCodeCallback cb) {
		return async_scanTwoDimensionCode(data, qrcodeType, cb, 10000, true);
	}

	public boolean async_scanTwoDimensionCode(String data, String qrcodeType, ScanTwoDimensionCodeCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IMLoginClient.__packScanTwoDimensionCode(data, qrcodeType);
		return this.asyncCall(SERVICE, "scanTwoDimensionCode", __v, cb, timeoutms, retry);
	}

	// ---- twoDimensionCodeConfirm ----

	// twoDimensionCodeConfirm: request count 3, deviceId(3), deviceName(3), cloudType(2 int) | reply retcode, count >= 0 (no fields)
	public static byte[] __packTwoDimensionCodeConfirm(String deviceId, String deviceName, int cloudType) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(deviceId);
		__siz += 1 + ByteWriter.stringSize(deviceName);
		__siz += 1 + ByteWriter.intSize(cloudType);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 3);
		__w.writeByte((byte) 3);
		__w.writeString(deviceId);
		__w.writeByte((byte) 3);
		__w.writeString(deviceName);
		__w.writeByte((byte) 2);
		__w.writeInt(cloudType);

		return __v;
	}

	public static int __unpackTwoDimensionCodeConfirm(ResponseNode rsp) {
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
	 * Confirms a web login scanned with scanTwoDimensionCode, for the connection's user.
	 *
	 * @param deviceId the login's deviceId from the scan answer
	 * @param deviceName its deviceName
	 * @param cloudType the cloud the app runs against
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int twoDimensionCodeConfirm(String deviceId, String deviceName, int cloudType) {
		return twoDimensionCodeConfirm(deviceId, deviceName, cloudType, 10000, true);
	}

	/**
	 * Confirms a web login scanned with scanTwoDimensionCode, for the connection's user.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int twoDimensionCodeConfirm(String deviceId, String deviceName, int cloudType, int timeoutms, boolean retry) {
		byte[] __v = IMLoginClient.__packTwoDimensionCodeConfirm(deviceId, deviceName, cloudType);
		ResponseNode rsp = this.invoke(SERVICE, "twoDimensionCodeConfirm", __v, timeoutms, retry);
		return IMLoginClient.__unpackTwoDimensionCodeConfirm(rsp);
	}

	/**
	 * Confirms a web login scanned with scanTwoDimensionCode, for the connection's user; the reply goes to cb.
	 * Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_twoDimensionCodeConfirm(String deviceId, String deviceName, int cloudType, TwoDimensionCodeConfirmCallback cb) {
		return async_twoDimensionCodeConfirm(deviceId, deviceName, cloudType, cb, 10000, true);
	}

	public boolean async_twoDimensionCodeConfirm(String deviceId, String deviceName, int cloudType, TwoDimensionCodeConfirmCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IMLoginClient.__packTwoDimensionCodeConfirm(deviceId, deviceName, cloudType);
		return this.asyncCall(SERVICE, "twoDimensionCodeConfirm", __v, cb, timeoutms, retry);
	}

	// ---- userHasLogin ----

	// userHasLogin: request count 1, uids(4,3 list of string) | reply retcode, count >= 1, statusList(4,6 list of UserLoginStatus)
	public static byte[] __packUserHasLogin(ArrayList<String> uids) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 2;
		if (uids == null) {
			__siz += 1;
		} else {
			__siz += ByteWriter.lengthSize(uids.size());
			for (int i = 0; i < uids.size(); ++i) {
				__siz += ByteWriter.stringSize(uids.get(i));
			}
		}
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		// A null list goes as count 0.
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 3);
		if (uids == null) {
			__w.writeByte((byte) 0);
		} else {
			__w.writeLength(uids.size());
			for (int i = 0; i < uids.size(); ++i) {
				__w.writeString(uids.get(i));
			}
		}

		return __v;
	}

	public static int __unpackUserHasLogin(ResponseNode rsp, ArrayList<UserLoginStatus> statusList) {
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

			// field: statusList
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			statusList.ensureCapacity(statusList.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				UserLoginStatus __e0 = new UserLoginStatus();
				__e0.unpackData(__r);
				statusList.add(__e0);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Tells for each user whether they have ever logged in.
	 *
	 * @param uids the users' ids
	 * @param statusList out: one status per id, in order, appended
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int userHasLogin(ArrayList<String> uids, ArrayList<UserLoginStatus> statusList) {
		return userHasLogin(uids, statusList, 10000, true);
	}

	/**
	 * Tells for each user whether they have ever logged in.
	 * timeoutms is the reply timeout; retry allows one more attempt after a timeout or a network
	 * error.
	 */
	public int userHasLogin(ArrayList<String> uids, ArrayList<UserLoginStatus> statusList, int timeoutms, boolean retry) {
		byte[] __v = IMLoginClient.__packUserHasLogin(uids);
		ResponseNode rsp = this.invoke(SERVICE, "userHasLogin", __v, timeoutms, retry);
		return IMLoginClient.__unpackUserHasLogin(rsp, statusList);
	}

	/**
	 * Tells for each user whether they have ever logged in; the reply goes to cb.
	 * Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_userHasLogin(ArrayList<String> uids, UserHasLoginCallback cb) {
		return async_userHasLogin(uids, cb, 10000, true);
	}

	public boolean async_userHasLogin(ArrayList<String> uids, UserHasLoginCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IMLoginClient.__packUserHasLogin(uids);
		return this.asyncCall(SERVICE, "userHasLogin", __v, cb, timeoutms, retry);
	}
}
