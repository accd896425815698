package com.belrebex.protocol.offlinemsg;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.IntHolder;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.net.protocol.holder.ConnectRequest;
import com.belrebex.protocol.msgstruct.ChatRecord;
import com.belrebex.protocol.msgstruct.DelMessage;
import com.belrebex.protocol.msgstruct.OfflineMsgRecord;
import java.util.ArrayList;
import java.util.TreeMap;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "OfflineMsg" service: offline messages, chat list and chat names. Its
 * static pack and unpack methods are shared with the async callbacks in this package.
 * <p>
 * Single chats are named by the other user's id (a string), group chats by the group id (a long).
 * Paged fetches return messages with ids above startMsgId, oldest first, at most count.
 */
public class OfflineMsgClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "OfflineMsg";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile OfflineMsgClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static OfflineMsgClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		// This second check under the lock stops two threads that both saw null from creating two
		// instances.
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new OfflineMsgClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	// ---- checkDelData ----

	// checkDelData: request count 1, lastCheckTime(2 long) | reply retcode, count >= 2, checkTime(2 long), delMsgs(4,6 list of DelMessage)
	public static byte[] __packCheckDelData(long lastCheckTime) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(lastCheckTime);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeLong(lastCheckTime);

		return __v;
	}

	public static int __unpackCheckDelData(ResponseNode rsp, LongHolder checkTime, ArrayList<DelMessage> delMsgs) {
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

			// field: checkTime
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			checkTime.set(__r.readLong());

			// field: delMsgs
			ByteWriter.Tag __t1 = __r.readTag();
			if (!ByteWriter.isType(__t1.type, (byte) 4)
					|| !ByteWriter.isType(__t1.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len1 = __r.readInt();
			if (__len1 > 10485760 || __len1 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			delMsgs.ensureCapacity(delMsgs.size() + __len1);
			for (int i = 0; i < __len1; ++i) {
				DelMessage __e = new DelMessage();
				__e.unpackData(__r);
				delMsgs.add(__e);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Lists the messages deleted since lastCheckTime.
	 *
	 * @param lastCheckTime the checkTime of the previous call (0: first call)
	 * @param checkTime out: the time to pass as lastCheckTime next
	 * @param delMsgs out: the deletions, appended
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int checkDelData(long lastCheckTime, LongHolder checkTime, ArrayList<DelMessage> delMsgs) {
		return checkDelData(lastCheckTime, checkTime, delMsgs, 10000, true);
	}

	/**
	 * Lists the messages deleted since lastCheckTime. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int checkDelData(long lastCheckTime, LongHolder checkTime, ArrayList<DelMessage> delMsgs, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packCheckDelData(lastCheckTime);
		ResponseNode rsp = this.invoke(SERVICE, "checkDelData", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackCheckDelData(rsp, checkTime, delMsgs);
	}

	/**
	 * Lists the messages deleted since lastCheckTime; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_checkDelData(long lastCheckTime, CheckDelDataCallback cb) {
		return async_checkDelData(lastCheckTime, cb, 10000, true);
	}

	public boolean async_checkDelData(long lastCheckTime, CheckDelDataCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packCheckDelData(lastCheckTime);
		return this.asyncCall(SERVICE, "checkDelData", __v, cb, timeoutms, retry);
	}

	// ---- clearGroupMsg ----

	// clearGroupMsg: request count 1, groupId(2 long) | reply retcode, count >= 0 (no fields)
	public static byte[] __packClearGroupMsg(long groupId) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(groupId);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeLong(groupId);

		return __v;
	}

	public static int __unpackClearGroupMsg(ResponseNode rsp) {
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
	 * Clears the messages of a group chat.
	 *
	 * @param groupId the group chat id
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int clearGroupMsg(long groupId) {
		return clearGroupMsg(groupId, 10000, true);
	}

	/**
	 * Clears the messages of a group chat. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int clearGroupMsg(long groupId, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packClearGroupMsg(groupId);
		ResponseNode rsp = this.invoke(SERVICE, "clearGroupMsg", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackClearGroupMsg(rsp);
	}

	/**
	 * Clears the messages of a group chat; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_clearGroupMsg(long groupId, ClearGroupMsgCallback cb) {
		return async_clearGroupMsg(groupId, cb, 10000, true);
	}

	public boolean async_clearGroupMsg(long groupId, ClearGroupMsgCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packClearGroupMsg(groupId);
		return this.asyncCall(SERVICE, "clearGroupMsg", __v, cb, timeoutms, retry);
	}

	// ---- clearSingleMsg ----

	// clearSingleMsg: request count 1, peerUid(3) | reply retcode, count >= 0 (no fields)
	public static byte[] __packClearSingleMsg(String peerUid) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(peerUid);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 3);
		__w.writeString(peerUid);

		return __v;
	}

	public static int __unpackClearSingleMsg(ResponseNode rsp) {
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
	 * Clears the messages of a single chat.
	 *
	 * @param peerUid the other user's id
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int clearSingleMsg(String peerUid) {
		return clearSingleMsg(peerUid, 10000, true);
	}

	/**
	 * Clears the messages of a single chat. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int clearSingleMsg(String peerUid, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packClearSingleMsg(peerUid);
		ResponseNode rsp = this.invoke(SERVICE, "clearSingleMsg", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackClearSingleMsg(rsp);
	}

	/**
	 * Clears the messages of a single chat; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_clearSingleMsg(String peerUid, ClearSingleMsgCallback cb) {
		return async_clearSingleMsg(peerUid, cb, 10000, true);
	}

	public boolean async_clearSingleMsg(String peerUid, ClearSingleMsgCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packClearSingleMsg(peerUid);
		return this.asyncCall(SERVICE, "clearSingleMsg", __v, cb, timeoutms, retry);
	}

	// ---- clearSingleUnreadMsgCount ----

	// clearSingleUnreadMsgCount: request count 1, peerUid(3) | reply retcode, count >= 0 (no fields)
	public static byte[] __packClearSingleUnreadMsgCount(String peerUid) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(peerUid);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 3);
		__w.writeString(peerUid);

		return __v;
	}

	public static int __unpackClearSingleUnreadMsgCount(ResponseNode rsp) {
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
	 * Marks a single chat as read.
	 *
	 * @param peerUid the other user's id
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int clearSingleUnreadMsgCount(String peerUid) {
		return clearSingleUnreadMsgCount(peerUid, 10000, true);
	}

	/**
	 * Marks a single chat as read. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int clearSingleUnreadMsgCount(String peerUid, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packClearSingleUnreadMsgCount(peerUid);
		ResponseNode rsp = this.invoke(SERVICE, "clearSingleUnreadMsgCount", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackClearSingleUnreadMsgCount(rsp);
	}

	/**
	 * Marks a single chat as read; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_clearSingleUnreadMsgCount(String peerUid, ClearSingleUnreadMsgCountCallback cb) {
		return async_clearSingleUnreadMsgCount(peerUid, cb, 10000, true);
	}

	public boolean async_clearSingleUnreadMsgCount(String peerUid, ClearSingleUnreadMsgCountCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packClearSingleUnreadMsgCount(peerUid);
		return this.asyncCall(SERVICE, "clearSingleUnreadMsgCount", __v, cb, timeoutms, retry);
	}

	// ---- delGroupChat ----

	// delGroupChat: request count 1, groupId(2 long) | reply retcode, count >= 0 (no fields)
	public static byte[] __packDelGroupChat(long groupId) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(groupId);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeLong(groupId);

		return __v;
	}

	public static int __unpackDelGroupChat(ResponseNode rsp) {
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
	 * Removes a group chat from the chat list.
	 *
	 * @param groupId the group chat id
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int delGroupChat(long groupId) {
		return delGroupChat(groupId, 10000, true);
	}

	/**
	 * Removes a group chat from the chat list. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int delGroupChat(long groupId, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packDelGroupChat(groupId);
		ResponseNode rsp = this.invoke(SERVICE, "delGroupChat", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackDelGroupChat(rsp);
	}

	/**
	 * Removes a group chat from the chat list; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_delGroupChat(long groupId, DelGroupChatCallback cb) {
		return async_delGroupChat(groupId, cb, 10000, true);
	}

	public boolean async_delGroupChat(long groupId, DelGroupChatCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packDelGroupChat(groupId);
		return this.asyncCall(SERVICE, "delGroupChat", __v, cb, timeoutms, retry);
	}

	// ---- delGroupMsg ----

	// delGroupMsg: request count 2, groupId(2 long), msgId(2 long) | reply retcode, count >= 0 (no fields)
	public static byte[] __packDelGroupMsg(long groupId, long msgId) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(groupId);
		__siz += 1 + ByteWriter.longSize(msgId);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeLong(groupId);
		__w.writeByte((byte) 2);
		__w.writeLong(msgId);

		return __v;
	}

	public static int __unpackDelGroupMsg(ResponseNode rsp) {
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
	 * Deletes one message of a group chat.
	 *
	 * @param groupId the group chat id
	 * @param msgId the message id
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int delGroupMsg(long groupId, long msgId) {
		return delGroupMsg(groupId, msgId, 10000, true);
	}

	/**
	 * Deletes one message of a group chat. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int delGroupMsg(long groupId, long msgId, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packDelGroupMsg(groupId, msgId);
		ResponseNode rsp = this.invoke(SERVICE, "delGroupMsg", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackDelGroupMsg(rsp);
	}

	/**
	 * Deletes one message of a group chat; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_delGroupMsg(long groupId, long msgId, DelGroupMsgCallback cb) {
		return async_delGroupMsg(groupId, msgId, cb, 10000, true);
	}

	public boolean async_delGroupMsg(long groupId, long msgId, DelGroupMsgCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packDelGroupMsg(groupId, msgId);
		return this.asyncCall(SERVICE, "delGroupMsg", __v, cb, timeoutms, retry);
	}

	// ---- delSingleChat ----

	// delSingleChat: request count 1, peerUid(3) | reply retcode, count >= 0 (no fields)
	public static byte[] __packDelSingleChat(String peerUid) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(peerUid);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 3);
		__w.writeString(peerUid);

		return __v;
	}

	public static int __unpackDelSingleChat(ResponseNode rsp) {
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
	 * Removes a single chat from the chat list.
	 *
	 * @param peerUid the other user's id
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int delSingleChat(String peerUid) {
		return delSingleChat(peerUid, 10000, true);
	}

	/**
	 * Removes a single chat from the chat list. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int delSingleChat(String peerUid, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packDelSingleChat(peerUid);
		ResponseNode rsp = this.invoke(SERVICE, "delSingleChat", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackDelSingleChat(rsp);
	}

	/**
	 * Removes a single chat from the chat list; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_delSingleChat(String peerUid, DelSingleChatCallback cb) {
		return async_delSingleChat(peerUid, cb, 10000, true);
	}

	public boolean async_delSingleChat(String peerUid, DelSingleChatCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packDelSingleChat(peerUid);
		return this.asyncCall(SERVICE, "delSingleChat", __v, cb, timeoutms, retry);
	}

	// ---- delSingleMsg ----

	// delSingleMsg: request count 2, peerUid(3), msgId(2 long) | reply retcode, count >= 0 (no fields)
	public static byte[] __packDelSingleMsg(String peerUid, long msgId) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.stringSize(peerUid);
		__siz += 1 + ByteWriter.longSize(msgId);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 3);
		__w.writeString(peerUid);
		__w.writeByte((byte) 2);
		__w.writeLong(msgId);

		return __v;
	}

	public static int __unpackDelSingleMsg(ResponseNode rsp) {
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
	 * Deletes one message of a single chat.
	 *
	 * @param peerUid the other user's id
	 * @param msgId the message id
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int delSingleMsg(String peerUid, long msgId) {
		return delSingleMsg(peerUid, msgId, 10000, true);
	}

	/**
	 * Deletes one message of a single chat. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int delSingleMsg(String peerUid, long msgId, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packDelSingleMsg(peerUid, msgId);
		ResponseNode rsp = this.invoke(SERVICE, "delSingleMsg", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackDelSingleMsg(rsp);
	}

	/**
	 * Deletes one message of a single chat; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_delSingleMsg(String peerUid, long msgId, DelSingleMsgCallback cb) {
		return async_delSingleMsg(peerUid, msgId, cb, 10000, true);
	}

	public boolean async_delSingleMsg(String peerUid, long msgId, DelSingleMsgCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packDelSingleMsg(peerUid, msgId);
		return this.asyncCall(SERVICE, "delSingleMsg", __v, cb, timeoutms, retry);
	}

	// ---- finishGetOfflineMsg ----

	// finishGetOfflineMsg: request count 1, lastMsgId(2 long) | reply retcode, count >= 0 (no fields)
	public static byte[] __packFinishGetOfflineMsg(long lastMsgId) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(lastMsgId);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeLong(lastMsgId);

		return __v;
	}

	public static int __unpackFinishGetOfflineMsg(ResponseNode rsp) {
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
	 * Acknowledges the offline messages up to lastMsgId, which the server then drops.
	 *
	 * @param lastMsgId the id of the last offline message received
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int finishGetOfflineMsg(long lastMsgId) {
		return finishGetOfflineMsg(lastMsgId, 10000, true);
	}

	/**
	 * Acknowledges the offline messages up to lastMsgId, which the server then drops. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int finishGetOfflineMsg(long lastMsgId, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packFinishGetOfflineMsg(lastMsgId);
		ResponseNode rsp = this.invoke(SERVICE, "finishGetOfflineMsg", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackFinishGetOfflineMsg(rsp);
	}

	/**
	 * Acknowledges the offline messages up to lastMsgId, which the server then drops; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_finishGetOfflineMsg(long lastMsgId, FinishGetOfflineMsgCallback cb) {
		return async_finishGetOfflineMsg(lastMsgId, cb, 10000, true);
	}

	public boolean async_finishGetOfflineMsg(long lastMsgId, FinishGetOfflineMsgCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packFinishGetOfflineMsg(lastMsgId);
		return this.asyncCall(SERVICE, "finishGetOfflineMsg", __v, cb, timeoutms, retry);
	}

	// ---- getAppMsg ----

	// getAppMsg: request count 3, appId(2 long), startMsgId(2 long), count(2 int) | reply retcode, count >= 1, msgs(4,6 list of OfflineMsgRecord)
	public static byte[] __packGetAppMsg(long appId, long startMsgId, int count) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(appId);
		__siz += 1 + ByteWriter.longSize(startMsgId);
		__siz += 1 + ByteWriter.intSize(count);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 3);
		__w.writeByte((byte) 2);
		__w.writeLong(appId);
		__w.writeByte((byte) 2);
		__w.writeLong(startMsgId);
		__w.writeByte((byte) 2);
		__w.writeInt(count);

		return __v;
	}

	public static int __unpackGetAppMsg(ResponseNode rsp, ArrayList<OfflineMsgRecord> msgs) {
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

			// field: msgs
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			msgs.ensureCapacity(msgs.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				OfflineMsgRecord __e = new OfflineMsgRecord();
				__e.unpackData(__r);
				msgs.add(__e);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches the messages an application sent.
	 *
	 * @param appId the application id
	 * @param startMsgId return messages with ids above this one (0: from the oldest)
	 * @param count the most messages to return
	 * @param msgs out: the messages, appended
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getAppMsg(long appId, long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs) {
		return getAppMsg(appId, startMsgId, count, msgs, 10000, true);
	}

	/**
	 * Fetches the messages an application sent. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getAppMsg(long appId, long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetAppMsg(appId, startMsgId, count);
		ResponseNode rsp = this.invoke(SERVICE, "getAppMsg", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetAppMsg(rsp, msgs);
	}

	/**
	 * Fetches the messages an application sent; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getAppMsg(long appId, long startMsgId, int count, GetAppMsgCallback cb) {
		return async_getAppMsg(appId, startMsgId, count, cb, 10000, true);
	}

	public boolean async_getAppMsg(long appId, long startMsgId, int count, GetAppMsgCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetAppMsg(appId, startMsgId, count);
		return this.asyncCall(SERVICE, "getAppMsg", __v, cb, timeoutms, retry);
	}

	// ---- getAssistantMsg ----

	// getAssistantMsg: request count 2, startMsgId(2 long), count(2 int) | reply retcode, count >= 1, msgs(4,6 list of OfflineMsgRecord)
	public static byte[] __packGetAssistantMsg(long startMsgId, int count) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(startMsgId);
		__siz += 1 + ByteWriter.intSize(count);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeLong(startMsgId);
		__w.writeByte((byte) 2);
		__w.writeInt(count);

		return __v;
	}

	public static int __unpackGetAssistantMsg(ResponseNode rsp, ArrayList<OfflineMsgRecord> msgs) {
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

			// field: msgs
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			msgs.ensureCapacity(msgs.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				OfflineMsgRecord __e = new OfflineMsgRecord();
				__e.unpackData(__r);
				msgs.add(__e);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches the messages of all assistants.
	 *
	 * @param startMsgId return messages with ids above this one (0: from the oldest)
	 * @param count the most messages to return
	 * @param msgs out: the messages, appended
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getAssistantMsg(long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs) {
		return getAssistantMsg(startMsgId, count, msgs, 10000, true);
	}

	/**
	 * Fetches the messages of all assistants. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getAssistantMsg(long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetAssistantMsg(startMsgId, count);
		ResponseNode rsp = this.invoke(SERVICE, "getAssistantMsg", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetAssistantMsg(rsp, msgs);
	}

	/**
	 * Fetches the messages of all assistants; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getAssistantMsg(long startMsgId, int count, GetAssistantMsgCallback cb) {
		return async_getAssistantMsg(startMsgId, count, cb, 10000, true);
	}

	public boolean async_getAssistantMsg(long startMsgId, int count, GetAssistantMsgCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetAssistantMsg(startMsgId, count);
		return this.asyncCall(SERVICE, "getAssistantMsg", __v, cb, timeoutms, retry);
	}

	// ---- getAsstMsgBySenderDesc ----

	// getAsstMsgBySenderDesc: request count 4, asstId(2 long), senderUid(3), beforeMsgId(2 long), count(2 int) | reply retcode, count >= 1, msgs(4,6 list of OfflineMsgRecord)
	public static byte[] __packGetAsstMsgBySenderDesc(long asstId, String senderUid, long beforeMsgId, int count) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(asstId);
		__siz += 1 + ByteWriter.stringSize(senderUid);
		__siz += 1 + ByteWriter.longSize(beforeMsgId);
		__siz += 1 + ByteWriter.intSize(count);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		__w.writeLong(asstId);
		__w.writeByte((byte) 3);
		__w.writeString(senderUid);
		__w.writeByte((byte) 2);
		__w.writeLong(beforeMsgId);
		__w.writeByte((byte) 2);
		__w.writeInt(count);

		return __v;
	}

	public static int __unpackGetAsstMsgBySenderDesc(ResponseNode rsp, ArrayList<OfflineMsgRecord> msgs) {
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

			// field: msgs
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			msgs.ensureCapacity(msgs.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				OfflineMsgRecord __e = new OfflineMsgRecord();
				__e.unpackData(__r);
				msgs.add(__e);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches one sender's messages to an assistant, newest first.
	 *
	 * @param asstId the assistant id
	 * @param senderUid the sender's user id
	 * @param beforeMsgId return messages with ids below this one (0: from the newest)
	 * @param count the most messages to return
	 * @param msgs out: the messages, appended
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getAsstMsgBySenderDesc(long asstId, String senderUid, long beforeMsgId, int count, ArrayList<OfflineMsgRecord> msgs) {
		return getAsstMsgBySenderDesc(asstId, senderUid, beforeMsgId, count, msgs, 10000, true);
	}

	/**
	 * Fetches one sender's messages to an assistant, newest first. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getAsstMsgBySenderDesc(long asstId, String senderUid, long beforeMsgId, int count, ArrayList<OfflineMsgRecord> msgs, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetAsstMsgBySenderDesc(asstId, senderUid, beforeMsgId, count);
		ResponseNode rsp = this.invoke(SERVICE, "getAsstMsgBySenderDesc", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetAsstMsgBySenderDesc(rsp, msgs);
	}

	/**
	 * Fetches one sender's messages to an assistant, newest first; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getAsstMsgBySenderDesc(long asstId, String senderUid, long beforeMsgId, int count, GetAsstMsgBySenderDescCallback cb) {
		return async_getAsstMsgBySenderDesc(asstId, senderUid, beforeMsgId, count, cb, 10000, true);
	}

	public boolean async_getAsstMsgBySenderDesc(long asstId, String senderUid, long beforeMsgId, int count, GetAsstMsgBySenderDescCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetAsstMsgBySenderDesc(asstId, senderUid, beforeMsgId, count);
		return this.asyncCall(SERVICE, "getAsstMsgBySenderDesc", __v, cb, timeoutms, retry);
	}

	// ---- getAsstMsg ----

	// getAsstMsg: request count 3, asstId(2 long), startMsgId(2 long), count(2 int) | reply retcode, count >= 1, msgs(4,6 list of OfflineMsgRecord)
	public static byte[] __packGetAsstMsg(long asstId, long startMsgId, int count) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(asstId);
		__siz += 1 + ByteWriter.longSize(startMsgId);
		__siz += 1 + ByteWriter.intSize(count);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 3);
		__w.writeByte((byte) 2);
		__w.writeLong(asstId);
		__w.writeByte((byte) 2);
		__w.writeLong(startMsgId);
		__w.writeByte((byte) 2);
		__w.writeInt(count);

		return __v;
	}

	public static int __unpackGetAsstMsg(ResponseNode rsp, ArrayList<OfflineMsgRecord> msgs) {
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

			// field: msgs
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			msgs.ensureCapacity(msgs.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				OfflineMsgRecord __e = new OfflineMsgRecord();
				__e.unpackData(__r);
				msgs.add(__e);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches the messages of one assistant.
	 *
	 * @param asstId the assistant id
	 * @param startMsgId return messages with ids above this one (0: from the oldest)
	 * @param count the most messages to return
	 * @param msgs out: the messages, appended
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getAsstMsg(long asstId, long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs) {
		return getAsstMsg(asstId, startMsgId, count, msgs, 10000, true);
	}

	/**
	 * Fetches the messages of one assistant. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getAsstMsg(long asstId, long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetAsstMsg(asstId, startMsgId, count);
		ResponseNode rsp = this.invoke(SERVICE, "getAsstMsg", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetAsstMsg(rsp, msgs);
	}

	/**
	 * Fetches the messages of one assistant; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getAsstMsg(long asstId, long startMsgId, int count, GetAsstMsgCallback cb) {
		return async_getAsstMsg(asstId, startMsgId, count, cb, 10000, true);
	}

	public boolean async_getAsstMsg(long asstId, long startMsgId, int count, GetAsstMsgCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetAsstMsg(asstId, startMsgId, count);
		return this.asyncCall(SERVICE, "getAsstMsg", __v, cb, timeoutms, retry);
	}

	// ---- getBusinessMsgs ----

	// getBusinessMsgs: request count 2, startMsgId(2 long), count(2 int) | reply retcode, count >= 2, msgs(4,6 list of OfflineMsgRecord), hasMore(2 bool 0/1)
	public static byte[] __packGetBusinessMsgs(long startMsgId, int count) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(startMsgId);
		__siz += 1 + ByteWriter.intSize(count);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeLong(startMsgId);
		__w.writeByte((byte) 2);
		__w.writeInt(count);

		return __v;
	}

	public static int __unpackGetBusinessMsgs(ResponseNode rsp, ArrayList<OfflineMsgRecord> msgs, ConnectRequest hasMore) {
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

			// field: msgs
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			msgs.ensureCapacity(msgs.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				OfflineMsgRecord __e = new OfflineMsgRecord();
				__e.unpackData(__r);
				msgs.add(__e);
			}

			// field: hasMore
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A boolean travels as the integer 0 or 1; any nonzero value reads as true.
			hasMore.set(__r.readLong() != 0);

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches business (workflow) messages.
	 *
	 * @param startMsgId return messages with ids above this one (0: from the oldest)
	 * @param count the most messages to return
	 * @param msgs out: the messages, appended
	 * @param hasMore out: true when more messages follow
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getBusinessMsgs(long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs, ConnectRequest hasMore) {
		return getBusinessMsgs(startMsgId, count, msgs, hasMore, 10000, true);
	}

	/**
	 * Fetches business (workflow) messages. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getBusinessMsgs(long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs, ConnectRequest hasMore, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetBusinessMsgs(startMsgId, count);
		ResponseNode rsp = this.invoke(SERVICE, "getBusinessMsgs", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetBusinessMsgs(rsp, msgs, hasMore);
	}

	/**
	 * Fetches business (workflow) messages; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getBusinessMsgs(long startMsgId, int count, GetBusinessMsgsCallback cb) {
		return async_getBusinessMsgs(startMsgId, count, cb, 10000, true);
	}

	public boolean async_getBusinessMsgs(long startMsgId, int count, GetBusinessMsgsCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetBusinessMsgs(startMsgId, count);
		return this.asyncCall(SERVICE, "getBusinessMsgs", __v, cb, timeoutms, retry);
	}

	// ---- getChatList ----

	// getChatList: request count 1, lastUpdateTime(2 long) | reply retcode, count >= 2, chats(4,6 list of ChatRecord), updateTime(2 long)
	public static byte[] __packGetChatList(long lastUpdateTime) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(lastUpdateTime);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 2);
		__w.writeLong(lastUpdateTime);

		return __v;
	}

	public static int __unpackGetChatList(ResponseNode rsp, ArrayList<ChatRecord> chats, LongHolder updateTime) {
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

			// field: chats
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			chats.ensureCapacity(chats.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				ChatRecord __e = new ChatRecord();
				__e.unpackData(__r);
				chats.add(__e);
			}

			// field: updateTime
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			updateTime.set(__r.readLong());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches the chat list entries changed since lastUpdateTime.
	 *
	 * @param lastUpdateTime the updateTime of the previous call (0: the whole list)
	 * @param chats out: the entries, appended
	 * @param updateTime out: the time to pass as lastUpdateTime next
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getChatList(long lastUpdateTime, ArrayList<ChatRecord> chats, LongHolder updateTime) {
		return getChatList(lastUpdateTime, chats, updateTime, 10000, true);
	}

	/**
	 * Fetches the chat list entries changed since lastUpdateTime. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getChatList(long lastUpdateTime, ArrayList<ChatRecord> chats, LongHolder updateTime, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetChatList(lastUpdateTime);
		ResponseNode rsp = this.invoke(SERVICE, "getChatList", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetChatList(rsp, chats, updateTime);
	}

	/**
	 * Fetches the chat list entries changed since lastUpdateTime; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getChatList(long lastUpdateTime, GetChatListCallback cb) {
		return async_getChatList(lastUpdateTime, cb, 10000, true);
	}

	public boolean async_getChatList(long lastUpdateTime, GetChatListCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetChatList(lastUpdateTime);
		return this.asyncCall(SERVICE, "getChatList", __v, cb, timeoutms, retry);
	}

	// ---- getChatName ----

	// getChatName: request count 2, peerUids(4,3 list of string), groupIds(4,2 list of long) | reply retcode, count >= 2, singleChatNames(5,3,3 map string->string), groupChatNames(5,2,3 map long->string)
	public static byte[] __packGetChatName(ArrayList<String> peerUids, ArrayList<Long> groupIds) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		// A null list is sent as count 0.
		__siz += 2 + ByteWriter.lengthSize(peerUids == null ? 0 : peerUids.size());
		if (peerUids != null)
			for (String __e : peerUids)
				__siz += ByteWriter.stringSize(__e);
		// A null list is sent as count 0.
		__siz += 2 + ByteWriter.lengthSize(groupIds == null ? 0 : groupIds.size());
		if (groupIds != null)
			for (Long __e : groupIds)
				__siz += ByteWriter.longSize(__e);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 3);
		if (peerUids == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(peerUids.size());
			for (String __e : peerUids)
				__w.writeString(__e);
		}
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		if (groupIds == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(groupIds.size());
			for (Long __e : groupIds)
				__w.writeLong(__e);
		}

		return __v;
	}

	public static int __unpackGetChatName(ResponseNode rsp, TreeMap<String, String> singleChatNames, TreeMap<Long, String> groupChatNames) {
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

			// field: singleChatNames
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 5)
					|| !ByteWriter.isType(__t0.key.type, (byte) 3)
					|| !ByteWriter.isType(__t0.element.type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Entries are put into the caller's map; a repeated key keeps the last value.
			for (int i = 0; i < __len0; ++i) {
				String __k = __r.readString();
				String __e = __r.readString();
				// A TreeMap cannot hold a null key.
				if (__k == null)
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				singleChatNames.put(__k, __e);
			}

			// field: groupChatNames
			ByteWriter.Tag __t1 = __r.readTag();
			if (!ByteWriter.isType(__t1.type, (byte) 5)
					|| !ByteWriter.isType(__t1.key.type, (byte) 2)
					|| !ByteWriter.isType(__t1.element.type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len1 = __r.readInt();
			if (__len1 > 10485760 || __len1 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Entries are put into the caller's map; a repeated key keeps the last value.
			for (int i = 0; i < __len1; ++i) {
				long __k = __r.readLong();
				String __e = __r.readString();
				groupChatNames.put(__k, __e);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Looks up the names of single and group chats.
	 *
	 * @param peerUids the single chats' user ids
	 * @param groupIds the group chat ids
	 * @param singleChatNames out: user id to name, put into the map
	 * @param groupChatNames out: group id to name, put into the map
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getChatName(ArrayList<String> peerUids, ArrayList<Long> groupIds, TreeMap<String, String> singleChatNames, TreeMap<Long, String> groupChatNames) {
		return getChatName(peerUids, groupIds, singleChatNames, groupChatNames, 10000, true);
	}

	/**
	 * Looks up the names of single and group chats. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getChatName(ArrayList<String> peerUids, ArrayList<Long> groupIds, TreeMap<String, String> singleChatNames, TreeMap<Long, String> groupChatNames, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetChatName(peerUids, groupIds);
		ResponseNode rsp = this.invoke(SERVICE, "getChatName", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetChatName(rsp, singleChatNames, groupChatNames);
	}

	/**
	 * Looks up the names of single and group chats; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getChatName(ArrayList<String> peerUids, ArrayList<Long> groupIds, GetChatNameCallback cb) {
		return async_getChatName(peerUids, groupIds, cb, 10000, true);
	}

	public boolean async_getChatName(ArrayList<String> peerUids, ArrayList<Long> groupIds, GetChatNameCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetChatName(peerUids, groupIds);
		return this.asyncCall(SERVICE, "getChatName", __v, cb, timeoutms, retry);
	}

	// ---- getGroupChatName ----

	// getGroupChatName: request count 1, groupIds(4,2 list of long) | reply retcode, count >= 1, names(5,2,3 map long->string)
	public static byte[] __packGetGroupChatName(ArrayList<Long> groupIds) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		// A null list is sent as count 0.
		__siz += 2 + ByteWriter.lengthSize(groupIds == null ? 0 : groupIds.size());
		if (groupIds != null)
			for (Long __e : groupIds)
				__siz += ByteWriter.longSize(__e);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		if (groupIds == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(groupIds.size());
			for (Long __e : groupIds)
				__w.writeLong(__e);
		}

		return __v;
	}

	public static int __unpackGetGroupChatName(ResponseNode rsp, TreeMap<Long, String> names) {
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

			// field: names
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 5)
					|| !ByteWriter.isType(__t0.key.type, (byte) 2)
					|| !ByteWriter.isType(__t0.element.type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Entries are put into the caller's map; a repeated key keeps the last value.
			for (int i = 0; i < __len0; ++i) {
				long __k = __r.readLong();
				String __e = __r.readString();
				names.put(__k, __e);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Looks up the names of group chats.
	 *
	 * @param groupIds the group chat ids
	 * @param names out: group id to name, put into the map
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getGroupChatName(ArrayList<Long> groupIds, TreeMap<Long, String> names) {
		return getGroupChatName(groupIds, names, 10000, true);
	}

	/**
	 * Looks up the names of group chats. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getGroupChatName(ArrayList<Long> groupIds, TreeMap<Long, String> names, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetGroupChatName(groupIds);
		ResponseNode rsp = this.invoke(SERVICE, "getGroupChatName", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetGroupChatName(rsp, names);
	}

	/**
	 * Looks up the names of group chats; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getGroupChatName(ArrayList<Long> groupIds, GetGroupChatNameCallback cb) {
		return async_getGroupChatName(groupIds, cb, 10000, true);
	}

	public boolean async_getGroupChatName(ArrayList<Long> groupIds, GetGroupChatNameCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetGroupChatName(groupIds);
		return this.asyncCall(SERVICE, "getGroupChatName", __v, cb, timeoutms, retry);
	}

	// ---- getOfflineMessage ----

	// getOfflineMessage: request count 2, startMsgId(2 long), count(2 int) | reply retcode, count >= 2, msgs(4,6 list of OfflineMsgRecord), hasMore(2 bool 0/1)
	public static byte[] __packGetOfflineMessage(long startMsgId, int count) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(startMsgId);
		__siz += 1 + ByteWriter.intSize(count);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeLong(startMsgId);
		__w.writeByte((byte) 2);
		__w.writeInt(count);

		return __v;
	}

	public static int __unpackGetOfflineMessage(ResponseNode rsp, ArrayList<OfflineMsgRecord> msgs, ConnectRequest hasMore) {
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

			// field: msgs
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			msgs.ensureCapacity(msgs.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				OfflineMsgRecord __e = new OfflineMsgRecord();
				__e.unpackData(__r);
				msgs.add(__e);
			}

			// field: hasMore
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			// A boolean travels as the integer 0 or 1; any nonzero value reads as true.
			hasMore.set(__r.readLong() != 0);

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches the offline messages kept for this user.
	 *
	 * @param startMsgId return messages with ids above this one (0: from the oldest)
	 * @param count the most messages to return
	 * @param msgs out: the messages, appended
	 * @param hasMore out: true when more messages follow
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getOfflineMessage(long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs, ConnectRequest hasMore) {
		return getOfflineMessage(startMsgId, count, msgs, hasMore, 10000, true);
	}

	/**
	 * Fetches the offline messages kept for this user. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getOfflineMessage(long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs, ConnectRequest hasMore, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetOfflineMessage(startMsgId, count);
		ResponseNode rsp = this.invoke(SERVICE, "getOfflineMessage", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetOfflineMessage(rsp, msgs, hasMore);
	}

	/**
	 * Fetches the offline messages kept for this user; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getOfflineMessage(long startMsgId, int count, GetOfflineMessageCallback cb) {
		return async_getOfflineMessage(startMsgId, count, cb, 10000, true);
	}

	public boolean async_getOfflineMessage(long startMsgId, int count, GetOfflineMessageCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetOfflineMessage(startMsgId, count);
		return this.asyncCall(SERVICE, "getOfflineMessage", __v, cb, timeoutms, retry);
	}

	// ---- getOfflineMsgCount ----

	// getOfflineMsgCount: request count 0 (the single byte 0) | reply retcode, count >= 1, msgCount(2 int)
	public static byte[] __packGetOfflineMsgCount() {
		// A request with no arguments is this single byte.
		return new byte[] { 0 };
	}

	public static int __unpackGetOfflineMsgCount(ResponseNode rsp, IntHolder msgCount) {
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

			// field: msgCount
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			msgCount.set(__r.readInt());

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Counts the offline messages kept for this user.
	 *
	 * @param msgCount out: the number of offline messages
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getOfflineMsgCount(IntHolder msgCount) {
		return getOfflineMsgCount(msgCount, 10000, true);
	}

	/**
	 * Counts the offline messages kept for this user. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getOfflineMsgCount(IntHolder msgCount, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetOfflineMsgCount();
		ResponseNode rsp = this.invoke(SERVICE, "getOfflineMsgCount", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetOfflineMsgCount(rsp, msgCount);
	}

	/**
	 * Counts the offline messages kept for this user; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getOfflineMsgCount(GetOfflineMsgCountCallback cb) {
		return async_getOfflineMsgCount(cb, 10000, true);
	}

	public boolean async_getOfflineMsgCount(GetOfflineMsgCountCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetOfflineMsgCount();
		return this.asyncCall(SERVICE, "getOfflineMsgCount", __v, cb, timeoutms, retry);
	}

	// ---- getOrgMsg ----

	// getOrgMsg: request count 3, orgId(2 long), startMsgId(2 long), count(2 int) | reply retcode, count >= 1, msgs(4,6 list of OfflineMsgRecord)
	public static byte[] __packGetOrgMsg(long orgId, long startMsgId, int count) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		__siz += 1 + ByteWriter.longSize(orgId);
		__siz += 1 + ByteWriter.longSize(startMsgId);
		__siz += 1 + ByteWriter.intSize(count);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 3);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId);
		__w.writeByte((byte) 2);
		__w.writeLong(startMsgId);
		__w.writeByte((byte) 2);
		__w.writeInt(count);

		return __v;
	}

	public static int __unpackGetOrgMsg(ResponseNode rsp, ArrayList<OfflineMsgRecord> msgs) {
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

			// field: msgs
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			msgs.ensureCapacity(msgs.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				OfflineMsgRecord __e = new OfflineMsgRecord();
				__e.unpackData(__r);
				msgs.add(__e);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches the messages of one organisation.
	 *
	 * @param orgId the organisation id
	 * @param startMsgId return messages with ids above this one (0: from the oldest)
	 * @param count the most messages to return
	 * @param msgs out: the messages, appended
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getOrgMsg(long orgId, long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs) {
		return getOrgMsg(orgId, startMsgId, count, msgs, 10000, true);
	}

	/**
	 * Fetches the messages of one organisation. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getOrgMsg(long orgId, long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetOrgMsg(orgId, startMsgId, count);
		ResponseNode rsp = this.invoke(SERVICE, "getOrgMsg", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetOrgMsg(rsp, msgs);
	}

	/**
	 * Fetches the messages of one organisation; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getOrgMsg(long orgId, long startMsgId, int count, GetOrgMsgCallback cb) {
		return async_getOrgMsg(orgId, startMsgId, count, cb, 10000, true);
	}

	public boolean async_getOrgMsg(long orgId, long startMsgId, int count, GetOrgMsgCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetOrgMsg(orgId, startMsgId, count);
		return this.asyncCall(SERVICE, "getOrgMsg", __v, cb, timeoutms, retry);
	}

	// ---- getOrgsMsg ----

	// getOrgsMsg: request count 3, orgIds(4,2 list of long), startMsgId(2 long), count(2 int) | reply retcode, count >= 1, msgs(4,6 list of OfflineMsgRecord)
	public static byte[] __packGetOrgsMsg(ArrayList<Long> orgIds, long startMsgId, int count) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		// A null list is sent as count 0.
		__siz += 2 + ByteWriter.lengthSize(orgIds == null ? 0 : orgIds.size());
		if (orgIds != null)
			for (Long __e : orgIds)
				__siz += ByteWriter.longSize(__e);
		__siz += 1 + ByteWriter.longSize(startMsgId);
		__siz += 1 + ByteWriter.intSize(count);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 3);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		if (orgIds == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(orgIds.size());
			for (Long __e : orgIds)
				__w.writeLong(__e);
		}
		__w.writeByte((byte) 2);
		__w.writeLong(startMsgId);
		__w.writeByte((byte) 2);
		__w.writeInt(count);

		return __v;
	}

	public static int __unpackGetOrgsMsg(ResponseNode rsp, ArrayList<OfflineMsgRecord> msgs) {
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

			// field: msgs
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 4)
					|| !ByteWriter.isType(__t0.element.type, (byte) 6))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Elements are appended; those read before a failure stay in the list.
			msgs.ensureCapacity(msgs.size() + __len0);
			for (int i = 0; i < __len0; ++i) {
				OfflineMsgRecord __e = new OfflineMsgRecord();
				__e.unpackData(__r);
				msgs.add(__e);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Fetches the messages of several organisations.
	 *
	 * @param orgIds the organisation ids
	 * @param startMsgId return messages with ids above this one (0: from the oldest)
	 * @param count the most messages to return
	 * @param msgs out: the messages, appended
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getOrgsMsg(ArrayList<Long> orgIds, long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs) {
		return getOrgsMsg(orgIds, startMsgId, count, msgs, 10000, true);
	}

	/**
	 * Fetches the messages of several organisations. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getOrgsMsg(ArrayList<Long> orgIds, long startMsgId, int count, ArrayList<OfflineMsgRecord> msgs, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetOrgsMsg(orgIds, startMsgId, count);
		ResponseNode rsp = this.invoke(SERVICE, "getOrgsMsg", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetOrgsMsg(rsp, msgs);
	}

	/**
	 * Fetches the messages of several organisations; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getOrgsMsg(ArrayList<Long> orgIds, long startMsgId, int count, GetOrgsMsgCallback cb) {
		return async_getOrgsMsg(orgIds, startMsgId, count, cb, 10000, true);
	}

	public boolean async_getOrgsMsg(ArrayList<Long> orgIds, long startMsgId, int count, GetOrgsMsgCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetOrgsMsg(orgIds, startMsgId, count);
		return this.asyncCall(SERVICE, "getOrgsMsg", __v, cb, timeoutms, retry);
	}

	// ---- getSingleChatName ----

	// getSingleChatName: request count 1, peerUids(4,3 list of string) | reply retcode, count >= 1, names(5,3,3 map string->string)
	public static byte[] __packGetSingleChatName(ArrayList<String> peerUids) {
		// One count byte, then per argument its descriptor and its value. The buffer is sized
		// exactly, so this sum and the writes below must change together.
		int __siz = 1;
		// A null list is sent as count 0.
		__siz += 2 + ByteWriter.lengthSize(peerUids == null ? 0 : peerUids.size());
		if (peerUids != null)
			for (String __e : peerUids)
				__siz += ByteWriter.stringSize(__e);
		byte[] __v = new byte[__siz];

		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 3);
		if (peerUids == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(peerUids.size());
			for (String __e : peerUids)
				__w.writeString(__e);
		}

		return __v;
	}

	public static int __unpackGetSingleChatName(ResponseNode rsp, TreeMap<String, String> names) {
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

			// field: names
			ByteWriter.Tag __t0 = __r.readTag();
			if (!ByteWriter.isType(__t0.type, (byte) 5)
					|| !ByteWriter.isType(__t0.key.type, (byte) 3)
					|| !ByteWriter.isType(__t0.element.type, (byte) 3))
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			int __len0 = __r.readInt();
			if (__len0 > 10485760 || __len0 < 0)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			// Entries are put into the caller's map; a repeated key keeps the last value.
			for (int i = 0; i < __len0; ++i) {
				String __k = __r.readString();
				String __e = __r.readString();
				// A TreeMap cannot hold a null key.
				if (__k == null)
					throw new PackException(5, "PACK_TYPEMATCH_ERROR");
				names.put(__k, __e);
			}

			return __v;
		} catch (PackException __e) {
			// -90006 reports a decode failure only when the service code was 0.
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Looks up the names of single chats.
	 *
	 * @param peerUids the user ids
	 * @param names out: user id to name, put into the map
	 * @return 0, the service's nonzero result code, a transport code (-90001, -90002) or -90006
	 * when a reply with result code 0 cannot be decoded
	 */
	public int getSingleChatName(ArrayList<String> peerUids, TreeMap<String, String> names) {
		return getSingleChatName(peerUids, names, 10000, true);
	}

	/**
	 * Looks up the names of single chats. timeoutms is the reply timeout; retry allows one more attempt after a
	 * timeout or a network error.
	 */
	public int getSingleChatName(ArrayList<String> peerUids, TreeMap<String, String> names, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetSingleChatName(peerUids);
		ResponseNode rsp = this.invoke(SERVICE, "getSingleChatName", __v, timeoutms, retry);
		return OfflineMsgClient.__unpackGetSingleChatName(rsp, names);
	}

	/**
	 * Looks up the names of single chats; the reply goes to cb. Uses a 10000 ms timeout with retry enabled.
	 *
	 * @return whether the request was queued
	 */
	public boolean async_getSingleChatName(ArrayList<String> peerUids, GetSingleChatNameCallback cb) {
		return async_getSingleChatName(peerUids, cb, 10000, true);
	}

	public boolean async_getSingleChatName(ArrayList<String> peerUids, GetSingleChatNameCallback cb, int timeoutms, boolean retry) {
		byte[] __v = OfflineMsgClient.__packGetSingleChatName(peerUids);
		return this.asyncCall(SERVICE, "getSingleChatName", __v, cb, timeoutms, retry);
	}
}
