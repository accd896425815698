package com.belrebex.protocol.chatmsg;

import com.belrebex.base.component.aace.handler.BaseClient;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.core.rpc.holder.LongHolder;
import com.belrebex.base.core.rpc.holder.StringHolder;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The RPC client for the "ChatMsg" service: the chat messages of the connection's user.
 * sendMsg stores a message in its chat and delivers it to the chat's other members (a
 * {@link ChatMsgPush} "newMsg" to each of their connections); getMsgs reads a chat's messages,
 * recallMsg takes back one the user sent. getNotices reads the platform's notices to the user and
 * getShareFileUrl the address of a file a user shared by a code.
 *
 * <p>A failed call (nonzero service retcode) answers one string field, the reason to show; the
 * methods put it in their StringHolder.
 */
public class ChatMsgClient extends BaseClient {
	/** The service name, sent as the packet's app id; the method name goes in the attachment. */
	public static final String SERVICE = "ChatMsg";

	private static ReentrantLock uniqLock_ = new ReentrantLock();
	private static volatile ChatMsgClient uniqInstance = null;

	/**
	 * Returns the shared client and creates it on the first call.
	 */
	public static ChatMsgClient get() {
		if (uniqInstance != null)
			return uniqInstance;

		uniqLock_.lock();
		if (uniqInstance != null) {
			uniqLock_.unlock();
			return uniqInstance;
		}
		uniqInstance = new ChatMsgClient();
		uniqLock_.unlock();

		return uniqInstance;
	}

	private static void __expect(ByteWriter __r, byte type) throws PackException {
		if (!ByteWriter.isType(__r.readTag().type, type))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
	}

	// ---- sendMsg ----

	// sendMsg: request count 1, msg(6 ChatMsg) | reply retcode, count >= 2, msgId(2), time(2) (message(3) on failure)
	public static byte[] __packSendMsg(ChatMsg msg) {
		byte[] __v = new byte[1 + 1 + msg.size()];
		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 1);
		__w.writeByte((byte) 6);
		msg.packData(__w);
		return __v;
	}

	/**
	 * Sends msg (chatType, toId, msgType, content and payload set; the server sets the sender):
	 * the server stores it and delivers it to the chat's other members. msgId and time get the
	 * stored message's id and time.
	 *
	 * @return 0, the service's retcode (reason in error), a transport code (-90001, -90002) or
	 * -90006 when the reply cannot be decoded
	 */
	public int sendMsg(ChatMsg msg, LongHolder msgId, LongHolder time, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "sendMsg", __packSendMsg(msg), 10000, true);
		int[] codes = new int[2];
		try {
			ByteWriter __r = FieldsReader.replyBody(rsp, error, codes);
			if (__r == null)
				return codes[0];
			if (codes[1] < 2)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			__expect(__r, (byte) 2);
			msgId.set(__r.readLong());
			__expect(__r, (byte) 2);
			time.set(__r.readLong());
			return 0;
		} catch (PackException __e) {
			return codes[0] != 0 ? codes[0] : -90006;
		}
	}

	// ---- getMsgs ----

	// getMsgs: request count 4, chatType(2), chatId(3), beforeMsgId(2), count(2) | reply retcode, count >= 1, msgs(4 6 ChatMsg) (message(3) on failure)
	public static byte[] __packGetMsgs(int chatType, String chatId, long beforeMsgId, int count) {
		byte[] __v = new byte[1 + 1 + ByteWriter.intSize(chatType) + 1 + ByteWriter.stringSize(chatId) + 1
				+ ByteWriter.longSize(beforeMsgId) + 1 + ByteWriter.intSize(count)];
		ByteWriter __w = new ByteWriter();
		__w.setBuffer(__v);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		__w.writeInt(chatType);
		__w.writeByte((byte) 3);
		__w.writeString(chatId);
		__w.writeByte((byte) 2);
		__w.writeLong(beforeMsgId);
		__w.writeByte((byte) 2);
		__w.writeInt(count);
		return __v;
	}

	/**
	 * The newest count messages of a chat older than beforeMsgId (0: the newest of all), oldest
	 * first, added to msgs. chatId is as the user sees the chat: the other user's uid in a single
	 * chat (chatType 1), the group id in a group chat (chatType 2).
	 *
	 * @return as sendMsg
	 */
	public int getMsgs(int chatType, String chatId, long beforeMsgId, int count, List<ChatMsg> msgs, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "getMsgs", __packGetMsgs(chatType, chatId, beforeMsgId, count), 10000, true);
		return FieldsReader.reply(rsp, error, 1, f -> f.readStructList(msgs, ChatMsg::new));
	}

	// ---- recallMsg ----

	// recallMsg: request count 3, chatType(2), chatId(3), msgId(2) | reply retcode, count 0 (message(3) on failure)
	/**
	 * Takes back message msgId, which the connection's user sent to the chat (chatType, chatId as
	 * in getMsgs): the server no longer gives it to anyone.
	 *
	 * @return as sendMsg
	 */
	public int recallMsg(int chatType, String chatId, long msgId, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "recallMsg",
				new FieldsBuilder().addLong(chatType).addString(chatId).addLong(msgId).build(), 10000, true);
		return FieldsReader.reply(rsp, error, 0, null);
	}

	// ---- getNotices ----

	// getNotices: request count 2, beforeId(2), count(2) | reply retcode, count >= 1, notices(4 6 ChatMsg) (message(3) on failure)
	/**
	 * The newest count notices the platform sent to the connection's user older than beforeId
	 * (0: the newest of all), newest first, added to notices: msgId the notice's id, senderName
	 * its source, content its text, time when it was sent.
	 *
	 * @return as sendMsg
	 */
	public int getNotices(long beforeId, int count, List<ChatMsg> notices, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "getNotices", new FieldsBuilder().addLong(beforeId).addLong(count).build(),
				10000, true);
		return FieldsReader.reply(rsp, error, 1, f -> notices.addAll(f.readStructList(null, ChatMsg::new)));
	}

	// ---- getShareFileUrl ----

	// getShareFileUrl: request count 2, userId(3), code(3) | reply retcode, count >= 1, url(3) (message(3) on failure)
	/**
	 * The download address of the personal file that user userId shares by the code, put in url.
	 *
	 * @return as sendMsg
	 */
	public int getShareFileUrl(String userId, String code, StringHolder url, StringHolder error) {
		ResponseNode rsp = this.invoke(SERVICE, "getShareFileUrl", new FieldsBuilder().addString(userId).addString(code).build(),
				10000, true);
		return FieldsReader.reply(rsp, error, 1, f -> url.set(f.readString()));
	}
}
