package com.belrebex.protocol.pushcenter;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.protocol.holder.ShortHolder;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import java.util.ArrayList;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "IosToken" service: the current user's push settings. Its static pack
 * and unpack methods are shared with the async callbacks in this package.
 */
public class IosTokenClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "IosToken";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile IosTokenClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static IosTokenClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		// This second check under the lock stops two threads that both saw null from creating two
		// instances.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new IosTokenClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- changeUserMuteByMe ----

	// changeUserMuteByMe: request count 2, userId(3), mute(2 bool 0/1) | reply retcode, count >= 0 (no fields)
	public static byte[] __packChangeUserMuteByMe(String userId, boolean mute) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(userId);
		__siz += 1 + ByteWriter.intSize(mute ? 1 : 0);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 3);
		__w.writeString(userId);
		__w.writeByte((byte) 2);
		__w.writeInt(mute ? 1 : 0);

		return __v;
	}

	public static int __unpackChangeUserMuteByMe(ResponseNode rsp) {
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
	 * Mutes or unmutes another user's messages for this user.
	 *
	 * @param userId the user to mute or unmute
	 * @param mute true to mute, false to unmute
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int changeUserMuteByMe(String userId, boolean mute) {
		return changeUserMuteByMe(userId, mute, 10000, true);
	}

	/**
	 * Mutes or unmutes another user's messages for this user. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int changeUserMuteByMe(String userId, boolean mute, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packChangeUserMuteByMe(userId, mute);
		ResponseNode rsp = this.invoke(SERVICE, "changeUserMuteByMe", __v, timeoutms, retry);
		return IosTokenClient.__unpackChangeUserMuteByMe(rsp);
	}

	/**
	 * Mutes or unmutes another user's messages for this user; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_changeUserMuteByMe(String userId, boolean mute, ChangeUserMuteByMeCallback cb) {
		return async_changeUserMuteByMe(userId, mute, cb, 10000, true);
	}

	public boolean async_changeUserMuteByMe(String userId, boolean mute, ChangeUserMuteByMeCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packChangeUserMuteByMe(userId, mute);
		return this.asyncCall(SERVICE, "changeUserMuteByMe", __v, cb, timeoutms, retry);
	}

	// ---- clearDevToken ----

	// clearDevToken: request count 0 (the single byte 0) | reply retcode, count >= 0 (no fields)
	public static byte[] __packClearDevToken() {
		// A request with no arguments is this single byte.
		return new byte[] { 0 };
	}

	public static int __unpackClearDevToken(ResponseNode rsp) {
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
	 * Clears this user's push device token (at logout).
	 *
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int clearDevToken() {
		return clearDevToken(10000, true);
	}

	/**
	 * Clears this user's push device token (at logout). timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int clearDevToken(int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packClearDevToken();
		ResponseNode rsp = this.invoke(SERVICE, "clearDevToken", __v, timeoutms, retry);
		return IosTokenClient.__unpackClearDevToken(rsp);
	}

	/**
	 * Clears this user's push device token (at logout); the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_clearDevToken(ClearDevTokenCallback cb) {
		return async_clearDevToken(cb, 10000, true);
	}

	public boolean async_clearDevToken(ClearDevTokenCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packClearDevToken();
		return this.asyncCall(SERVICE, "clearDevToken", __v, cb, timeoutms, retry);
	}

	// ---- getAppType ----

	// getAppType: request count 0 (the single byte 0) | reply retcode, count >= 1, appType(2 short)
	public static byte[] __packGetAppType() {
		// A request with no arguments is this single byte.
		return new byte[] { 0 };
	}

	public static int __unpackGetAppType(ResponseNode rsp, ShortHolder appType) {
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

			// field: appType
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __s0 = __r.readInt();
			if (__s0 != (short) __s0)
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			appType.set((short) __s0);

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reads this user's push app type.
	 *
	 * @param appType out: the app type
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getAppType(ShortHolder appType) {
		return getAppType(appType, 10000, true);
	}

	/**
	 * Reads this user's push app type. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getAppType(ShortHolder appType, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packGetAppType();
		ResponseNode rsp = this.invoke(SERVICE, "getAppType", __v, timeoutms, retry);
		return IosTokenClient.__unpackGetAppType(rsp, appType);
	}

	/**
	 * Reads this user's push app type; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getAppType(GetAppTypeCallback cb) {
		return async_getAppType(cb, 10000, true);
	}

	public boolean async_getAppType(GetAppTypeCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packGetAppType();
		return this.asyncCall(SERVICE, "getAppType", __v, cb, timeoutms, retry);
	}

	// ---- getLanguageType ----

	// getLanguageType: request count 0 (the single byte 0) | reply retcode, count >= 1, languageType(2 short)
	public static byte[] __packGetLanguageType() {
		// A request with no arguments is this single byte.
		return new byte[] { 0 };
	}

	public static int __unpackGetLanguageType(ResponseNode rsp, ShortHolder languageType) {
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

			// field: languageType
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __s0 = __r.readInt();
			if (__s0 != (short) __s0)
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			languageType.set((short) __s0);

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reads this user's push language.
	 *
	 * @param languageType out: the language type
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getLanguageType(ShortHolder languageType) {
		return getLanguageType(languageType, 10000, true);
	}

	/**
	 * Reads this user's push language. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getLanguageType(ShortHolder languageType, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packGetLanguageType();
		ResponseNode rsp = this.invoke(SERVICE, "getLanguageType", __v, timeoutms, retry);
		return IosTokenClient.__unpackGetLanguageType(rsp, languageType);
	}

	/**
	 * Reads this user's push language; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getLanguageType(GetLanguageTypeCallback cb) {
		return async_getLanguageType(cb, 10000, true);
	}

	public boolean async_getLanguageType(GetLanguageTypeCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packGetLanguageType();
		return this.asyncCall(SERVICE, "getLanguageType", __v, cb, timeoutms, retry);
	}

	// ---- getMuteUsersByMe ----

	// getMuteUsersByMe: request count 0 (the single byte 0) | reply retcode, count >= 2, userIds(4,3 list of string), orgNames(4,3 list of string)
	public static byte[] __packGetMuteUsersByMe() {
		// A request with no arguments is this single byte.
		return new byte[] { 0 };
	}

	public static int __unpackGetMuteUsersByMe(ResponseNode rsp, ArrayList<String> userIds, ArrayList<String> orgNames) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			// Fewer fields than the 2 read here is a length error; extra fields are left unread.
			if (__r.readCount() < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: userIds
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			userIds.ensureCapacity(userIds.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				userIds.add(__r.readString());
			}

			// field: orgNames
			ByteWriter.Tag __t1 = __r.readTag();
			if (!ByteWriter.isType(__t1.type, (byte) 4)
					|| !ByteWriter.isType(__t1.element.type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len1 = __r.readInt();
			if (__len1 > 10485760 || __len1 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			orgNames.ensureCapacity(orgNames.size() + __len1);
			for (int i = 0; i < __len1; ++i) {
				orgNames.add(__r.readString());
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Lists the users this user has muted.
	 *
	 * @param userIds out: the muted users' ids, appended
	 * @param orgNames out: their organisation names, appended in the same order
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getMuteUsersByMe(ArrayList<String> userIds, ArrayList<String> orgNames) {
		return getMuteUsersByMe(userIds, orgNames, 10000, true);
	}

	/**
	 * Lists the users this user has muted. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getMuteUsersByMe(ArrayList<String> userIds, ArrayList<String> orgNames, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packGetMuteUsersByMe();
		ResponseNode rsp = this.invoke(SERVICE, "getMuteUsersByMe", __v, timeoutms, retry);
		return IosTokenClient.__unpackGetMuteUsersByMe(rsp, userIds, orgNames);
	}

	/**
	 * Lists the users this user has muted; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getMuteUsersByMe(GetMuteUsersByMeCallback cb) {
		return async_getMuteUsersByMe(cb, 10000, true);
	}

	public boolean async_getMuteUsersByMe(GetMuteUsersByMeCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packGetMuteUsersByMe();
		return this.asyncCall(SERVICE, "getMuteUsersByMe", __v, cb, timeoutms, retry);
	}

	// ---- getPushType ----

	// getPushType: request count 0 (the single byte 0) | reply retcode, count >= 1, pushType(2 int)
	public static byte[] __packGetPushType() {
		// A request with no arguments is this single byte.
		return new byte[] { 0 };
	}

	public static int __unpackGetPushType(ResponseNode rsp, IntHolder pushType) {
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

			// field: pushType
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			pushType.set(__r.readInt());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reads this user's push type (0: with message details, 1: without).
	 *
	 * @param pushType out: the push type
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getPushType(IntHolder pushType) {
		return getPushType(pushType, 10000, true);
	}

	/**
	 * Reads this user's push type (0: with message details, 1: without). timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getPushType(IntHolder pushType, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packGetPushType();
		ResponseNode rsp = this.invoke(SERVICE, "getPushType", __v, timeoutms, retry);
		return IosTokenClient.__unpackGetPushType(rsp, pushType);
	}

	/**
	 * Reads this user's push type (0: with message details, 1: without); the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getPushType(GetPushTypeCallback cb) {
		return async_getPushType(cb, 10000, true);
	}

	public boolean async_getPushType(GetPushTypeCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packGetPushType();
		return this.asyncCall(SERVICE, "getPushType", __v, cb, timeoutms, retry);
	}

	// ---- getSoundType ----

	// getSoundType: request count 0 (the single byte 0) | reply retcode, count >= 1, soundType(2 bool 0/1)
	public static byte[] __packGetSoundType() {
		// A request with no arguments is this single byte.
		return new byte[] { 0 };
	}

	public static int __unpackGetSoundType(ResponseNode rsp, ConnectRequest soundType) {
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

			// field: soundType
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A boolean travels as the integer 0 or 1; any nonzero value reads as true.
			soundType.set(__r.readLong() != 0);

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reads whether pushes play a sound for this user.
	 *
	 * @param soundType out: true when pushes play a sound
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getSoundType(ConnectRequest soundType) {
		return getSoundType(soundType, 10000, true);
	}

	/**
	 * Reads whether pushes play a sound for this user. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getSoundType(ConnectRequest soundType, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packGetSoundType();
		ResponseNode rsp = this.invoke(SERVICE, "getSoundType", __v, timeoutms, retry);
		return IosTokenClient.__unpackGetSoundType(rsp, soundType);
	}

	/**
	 * Reads whether pushes play a sound for this user; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getSoundType(GetSoundTypeCallback cb) {
		return async_getSoundType(cb, 10000, true);
	}

	public boolean async_getSoundType(GetSoundTypeCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packGetSoundType();
		return this.asyncCall(SERVICE, "getSoundType", __v, cb, timeoutms, retry);
	}

	// ---- setPushType ----

	// setPushType: request count 1, pushType(2 int) | reply retcode, count >= 0 (no fields)
	public static byte[] __packSetPushType(int pushType) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.intSize(pushType);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeInt(pushType);

		return __v;
	}

	public static int __unpackSetPushType(ResponseNode rsp) {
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
	 * Sets this user's push type (0: with message details, 1: without).
	 *
	 * @param pushType the push type
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int setPushType(int pushType) {
		return setPushType(pushType, 10000, true);
	}

	/**
	 * Sets this user's push type (0: with message details, 1: without). timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int setPushType(int pushType, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packSetPushType(pushType);
		ResponseNode rsp = this.invoke(SERVICE, "setPushType", __v, timeoutms, retry);
		return IosTokenClient.__unpackSetPushType(rsp);
	}

	/**
	 * Sets this user's push type (0: with message details, 1: without); the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_setPushType(int pushType, SetPushTypeCallback cb) {
		return async_setPushType(pushType, cb, 10000, true);
	}

	public boolean async_setPushType(int pushType, SetPushTypeCallback cb, int timeoutms, boolean retry) {
		byte[] __v = IosTokenClient.__packSetPushType(pushType);
		return this.asyncCall(SERVICE, "setPushType", __v, cb, timeoutms, retry);
	}
}
