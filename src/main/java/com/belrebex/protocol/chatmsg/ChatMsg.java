package com.belrebex.protocol.chatmsg;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.protocol.msgstruct.ImMessage;

import java.util.ArrayList;

/**
 * One chat message as the "ChatMsg" service keeps, sends and pushes it.
 * <ul>
 * <li>msgId: the server's id (0 in a message being sent); ids grow with time.</li>
 * <li>chatType: 1 a single (one-to-one) chat, 2 a group chat.</li>
 * <li>toId: where it was sent: the other user's uid in a single chat, the group id in a group chat.</li>
 * <li>senderUid, senderName: who sent it (the server fills them from the connection's user).</li>
 * <li>msgType: the message type (MessageVo.type); content: its text (a picture's address ...).</li>
 * <li>time: when the server stored it (ms).</li>
 * <li>msg: the payload (ImMessage extdata, the type's extra JSON).</li>
 * </ul>
 *
 * <p>Wire form: a field-count byte (9), then msgId(2), chatType(2), toId(3), senderUid(3),
 * senderName(3), msgType(2), content(3), time(2), msg(6 ImMessage). Fields past the ninth are skipped.
 */
public class ChatMsg implements Packable {
	protected long msgId_;
	protected int chatType_;
	protected String toId_;
	protected String senderUid_;
	protected String senderName_;
	protected int msgType_;
	protected String content_;
	protected long time_;
	protected ImMessage msg_ = new ImMessage();

	/**
	 * Field names in wire order; packData, size and unpackData must all keep this same order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(9);
		list.add("msgId");
		list.add("chatType");
		list.add("toId");
		list.add("senderUid");
		list.add("senderName");
		list.add("msgType");
		list.add("content");
		list.add("time");
		list.add("msg");
		return list;
	}

	public long getMsgId() {
		return msgId_;
	}

	public void setMsgId(long msgId) {
		msgId_ = msgId;
	}

	public int getChatType() {
		return chatType_;
	}

	public void setChatType(int chatType) {
		chatType_ = chatType;
	}

	public String getToId() {
		return toId_;
	}

	public void setToId(String toId) {
		toId_ = toId;
	}

	public String getSenderUid() {
		return senderUid_;
	}

	public void setSenderUid(String senderUid) {
		senderUid_ = senderUid;
	}

	public String getSenderName() {
		return senderName_;
	}

	public void setSenderName(String senderName) {
		senderName_ = senderName;
	}

	public int getMsgType() {
		return msgType_;
	}

	public void setMsgType(int msgType) {
		msgType_ = msgType;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String content) {
		content_ = content;
	}

	public long getTime() {
		return time_;
	}

	public void setTime(long time) {
		time_ = time;
	}

	public ImMessage getMsg() {
		return msg_;
	}

	public void setMsg(ImMessage msg) {
		msg_ = msg == null ? new ImMessage() : msg;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 9);
		__w.writeByte((byte) 2);
		__w.writeLong(msgId_);
		__w.writeByte((byte) 2);
		__w.writeInt(chatType_);
		__w.writeByte((byte) 3);
		__w.writeString(toId_);
		__w.writeByte((byte) 3);
		__w.writeString(senderUid_);
		__w.writeByte((byte) 3);
		__w.writeString(senderName_);
		__w.writeByte((byte) 2);
		__w.writeInt(msgType_);
		__w.writeByte((byte) 3);
		__w.writeString(content_);
		__w.writeByte((byte) 2);
		__w.writeLong(time_);
		__w.writeByte((byte) 6);
		msg_.packData(__w);
	}

	@Override
	public int size() {
		return 1 + 1 + ByteWriter.longSize(msgId_) + 1 + ByteWriter.intSize(chatType_)
				+ 1 + ByteWriter.stringSize(toId_) + 1 + ByteWriter.stringSize(senderUid_)
				+ 1 + ByteWriter.stringSize(senderName_) + 1 + ByteWriter.intSize(msgType_)
				+ 1 + ByteWriter.stringSize(content_) + 1 + ByteWriter.longSize(time_) + 1 + msg_.size();
	}

	private static void expect(ByteWriter __r, byte type) throws PackException {
		if (!ByteWriter.isType(__r.readTag().type, type)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 9) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		expect(__r, (byte) 2);
		msgId_ = __r.readLong();
		expect(__r, (byte) 2);
		chatType_ = __r.readInt();
		expect(__r, (byte) 3);
		toId_ = __r.readString();
		expect(__r, (byte) 3);
		senderUid_ = __r.readString();
		expect(__r, (byte) 3);
		senderName_ = __r.readString();
		expect(__r, (byte) 2);
		msgType_ = __r.readInt();
		expect(__r, (byte) 3);
		content_ = __r.readString();
		expect(__r, (byte) 2);
		time_ = __r.readLong();
		expect(__r, (byte) 6);
		msg_ = new ImMessage();
		msg_.unpackData(__r);
		for (int i = 9; i < __c; ++i) {
			__r.skipField();
		}
	}
}
