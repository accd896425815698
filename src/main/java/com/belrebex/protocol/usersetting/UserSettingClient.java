package com.belrebex.protocol.usersetting;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;
import com.belrebex.base.net.protocol.holder.ConnectRequest;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "UserSetting" service: the current user's privacy settings kept on the
 * server. getGroupAddSetting / setGroupAddSetting read and write whether others may add the user to
 * a group. getAppConfig reads the user's app configuration, checkUpgrade the upgrade of an app
 * version, submitFeedback sends a feedback text, addFavorite / delFavorite / getFavorites keep the
 * web pages the user collected.
 */
public class UserSettingClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "UserSetting";
	/** An empty feedback text or a favourite with no address. */
	public static final int RET_EMPTY = 1003;
	/** No such favourite of the user. */
	public static final int RET_NOT_FOUND = 1002;

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile UserSettingClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static UserSettingClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new UserSettingClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- getGroupAddSetting ----

	// getGroupAddSetting: request count 0 (the single byte 0) | reply retcode, count >= 1, allow(2 bool 0/1)
	public static byte[] __packGetGroupAddSetting() {
		// A request with no arguments is this single byte.
		return new byte[] { 0 };
	}

	public static int __unpackGetGroupAddSetting(ResponseNode rsp, ConnectRequest allow) {
		int __v = rsp.getRetcode();
		// A nonzero transport code is returned without reading rspdata.
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			// The service result code, kept even if decoding fails later.
			__v = __r.readInt();
			if (__r.readCount() < 1)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			// field: allow
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A boolean travels as the integer 0 or 1; any nonzero value reads as true.
			allow.set(__r.readLong() != 0);

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reads whether others may add the current user to a group.
	 *
	 * @param allow out: true when they may
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getGroupAddSetting(ConnectRequest allow) {
		return getGroupAddSetting(allow, 10000, true);
	}

	public int getGroupAddSetting(ConnectRequest allow, int timeoutms, boolean retry) {
		byte[] __v = UserSettingClient.__packGetGroupAddSetting();
		ResponseNode rsp = this.invoke(SERVICE, "getGroupAddSetting", __v, timeoutms, retry);
		return UserSettingClient.__unpackGetGroupAddSetting(rsp, allow);
	}

	// ---- setGroupAddSetting ----

	// setGroupAddSetting: request count 1, allow(2 bool 0/1) | reply retcode, count >= 0 (no fields)
	public static byte[] __packSetGroupAddSetting(boolean allow) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.intSize(allow ? 1 : 0);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeInt(allow ? 1 : 0);

		return __v;
	}

	public static int __unpackSetGroupAddSetting(ResponseNode rsp) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;

		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());

		try {
			__v = __r.readInt();
			// No fields are expected; any the server sends are left unread.
			if (__r.readCount() < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");

			return __v;
		} catch (PackException __e) {
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Sets whether others may add the current user to a group.
	 *
	 * @return 0, the service's nonzero result code, a transport code or -90006
	 */
	public int setGroupAddSetting(boolean allow) {
		return setGroupAddSetting(allow, 10000, true);
	}

	public int setGroupAddSetting(boolean allow, int timeoutms, boolean retry) {
		byte[] __v = UserSettingClient.__packSetGroupAddSetting(allow);
		ResponseNode rsp = this.invoke(SERVICE, "setGroupAddSetting", __v, timeoutms, retry);
		return UserSettingClient.__unpackSetGroupAddSetting(rsp);
	}

	// getAppConfig: request count 0 | reply retcode, count >= 1, config(3 JSON object)
	public int getAppConfig(StringHolder config) {
		ResponseNode rsp = this.invoke(SERVICE, "getAppConfig", new FieldsBuilder().build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> config.set(f.readString()));
	}

	// checkUpgrade: request count 2, platform(3), version(3) | reply retcode, count >= 1, upgrade(3 JSON object)
	public int checkUpgrade(String platform, String version, StringHolder upgrade) {
		ResponseNode rsp = this.invoke(SERVICE, "checkUpgrade", new FieldsBuilder().addString(platform).addString(version).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> upgrade.set(f.readString()));
	}

	// submitFeedback: request count 2, subjectId(2), content(3) | reply retcode, count >= 1, id(2)
	public int submitFeedback(long subjectId, String content, LongHolder id) {
		ResponseNode rsp = this.invoke(SERVICE, "submitFeedback", new FieldsBuilder().addLong(subjectId).addString(content).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> id.set(f.readLong()));
	}

	// addFavorite: request count 2, title(3), url(3) | reply retcode, count >= 1, id(2)
	public int addFavorite(String title, String url, LongHolder id) {
		ResponseNode rsp = this.invoke(SERVICE, "addFavorite", new FieldsBuilder().addString(title).addString(url).build(), 10000, true);
		return FieldsReader.reply(rsp, 1, f -> id.set(f.readLong()));
	}

	// delFavorite: request count 1, url(3) | reply retcode, count 0
	public int delFavorite(String url) {
		ResponseNode rsp = this.invoke(SERVICE, "delFavorite", new FieldsBuilder().addString(url).build(), 10000, true);
		return FieldsReader.reply(rsp, 0, null);
	}

	// getFavorites: request count 0 | reply retcode, count >= 2, titles(7 of 3), urls(7 of 3)
	public int getFavorites(List<String> titles, List<String> urls) {
		ResponseNode rsp = this.invoke(SERVICE, "getFavorites", new FieldsBuilder().build(), 10000, true);
		return FieldsReader.reply(rsp, 2, f -> {
			titles.addAll(f.readStringList());
			urls.addAll(f.readStringList());
		});
	}
}
