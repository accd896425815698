package com.belrebex.protocol.remindstruct;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A member of a meeting, remind or tag group (TagGroupDetail.tagUsers, the meeting mappers).
 * gmtReply is the reply time as decimal text, which MeetingMapper parses to a long.
 *
 * <p>Wire form: a field-count byte (7), then each field as a type byte and its value in names()
 * order: uid(3), name(3), status(2), reply(3), gmtReply(3), meetLeaveApproveStatus(2),
 * approveId(2). All seven are required; fields past the seventh are skipped.
 */
public class MemberUser implements Packable {
	protected String uid_;
	protected String name_;
	protected int status_;
	protected String reply_;
	protected String gmtReply_;
	protected int meetLeaveApproveStatus_;
	protected long approveId_;

	/**
	 * Field names in wire order; packData, size and unpackData must all keep this same order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(7);

		list.add("uid");
		list.add("name");
		list.add("status");
		list.add("reply");
		list.add("gmtReply");
		list.add("meetLeaveApproveStatus");
		list.add("approveId");

		return list;
	}

	public long getApproveId() {
		return approveId_;
	}

	public String getGmtReply() {
		return gmtReply_;
	}

	public int getMeetLeaveApproveStatus() {
		return meetLeaveApproveStatus_;
	}

	public String getName() {
		return name_;
	}

	public String getReply() {
		return reply_;
	}

	public int getStatus() {
		return status_;
	}

	public String getUid() {
		return uid_;
	}

	@Override
	public void packData(ByteWriter __w) {
		// The count must be at least 7 for unpackData; the fields follow names() order.
		__w.writeByte((byte) 7);

		__w.writeByte((byte) 3);
		__w.writeString(uid_);

		__w.writeByte((byte) 3);
		__w.writeString(name_);

		__w.writeByte((byte) 2);
		__w.writeInt(status_);

		__w.writeByte((byte) 3);
		__w.writeString(reply_);

		__w.writeByte((byte) 3);
		__w.writeString(gmtReply_);

		__w.writeByte((byte) 2);
		__w.writeInt(meetLeaveApproveStatus_);

		__w.writeByte((byte) 2);
		__w.writeLong(approveId_);
	}

	public void setApproveId(long approveId) {
		approveId_ = approveId;
	}

	public void setGmtReply(String gmtReply) {
		gmtReply_ = gmtReply;
	}

	public void setMeetLeaveApproveStatus(int meetLeaveApproveStatus) {
		meetLeaveApproveStatus_ = meetLeaveApproveStatus;
	}

	public void setName(String name) {
		name_ = name;
	}

	public void setReply(String reply) {
		reply_ = reply;
	}

	public void setStatus(int status) {
		status_ = status;
	}

	public void setUid(String uid) {
		uid_ = uid;
	}

	@Override
	public int size() {
		// Must match packData byte for byte: one count byte, then a tag byte plus a payload for
		// each field.
		return 1 + 1 + ByteWriter.stringSize(uid_) + 1 + ByteWriter.stringSize(name_) + 1
				+ ByteWriter.intSize(status_) + 1 + ByteWriter.stringSize(reply_) + 1
				+ ByteWriter.stringSize(gmtReply_) + 1 + ByteWriter.intSize(meetLeaveApproveStatus_)
				+ 1 + ByteWriter.longSize(approveId_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// A record with fewer than 7 fields is rejected. Fields past the seventh are skipped at the
		// end, so a sender may append fields.
		byte __c = __r.readCount();
		if (__c < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: uid
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			uid_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: name
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			name_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: status
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			status_ = __r.readInt();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: reply
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			reply_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: gmtReply
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			gmtReply_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: meetLeaveApproveStatus
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			meetLeaveApproveStatus_ = __r.readInt();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: approveId
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			approveId_ = __r.readLong();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Discards trailing fields that this class does not decode.
		for (int i = 7; i < __c; ++i) {
			__r.skipField();
		}
	}
}
