/*
 * Each history entry that getRecords returns is decoded here into five fields and packed back the
 * same way. size predicts exactly the bytes packData writes, so a caller can allocate an exact
 * buffer. unpackData uses DocAsstPack's typed reads in the order packData writes.
 */
package com.belrebex.protocol.documentasst;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One entry of a document's history: who did what and when (action: 1 created, 2 edited, 3 sent
 * for signing, 4 signed, 5 dismissed, 6 finished) with its text (the remark or the title).
 *
 * <p>Wire form: a field-count byte (5), then uid(2), userName(3), action(2), content(3), time(2). Fields past those are
 * skipped.
 */
public class DocAsstRecord implements Packable, Serializable {
	private static final long serialVersionUID = 1L;

	protected long uid_;
	protected String userName_;
	protected int action_;
	protected String content_;
	protected long time_;

	public long getUid() {
		return uid_;
	}

	public void setUid(long uid) {
		uid_ = uid;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String userName) {
		userName_ = userName;
	}

	public int getAction() {
		return action_;
	}

	public void setAction(int action) {
		action_ = action;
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

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 5);
		__w.writeByte((byte) 2);
		__w.writeLong(uid_);
		__w.writeByte((byte) 3);
		__w.writeString(userName_);
		__w.writeByte((byte) 2);
		// action is an int but is sent as a tagged long, like the other integer fields, and size
		// counts it with longSize to match.
		__w.writeLong(action_);
		__w.writeByte((byte) 3);
		__w.writeString(content_);
		__w.writeByte((byte) 2);
		__w.writeLong(time_);
	}

	@Override
	public int size() {
		// One byte for the field count; each field then adds its tag byte plus its payload.
		int __s = 1;
		__s += 1 + ByteWriter.longSize(uid_);
		__s += 1 + ByteWriter.stringSize(userName_);
		__s += 1 + ByteWriter.longSize(action_);
		__s += 1 + ByteWriter.stringSize(content_);
		__s += 1 + ByteWriter.longSize(time_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		// A record with fewer than five fields is rejected before any field is read.
		if (__c < 5)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		uid_ = DocAsstPack.readLong(__r);
		userName_ = DocAsstPack.readString(__r);
		action_ = (int) DocAsstPack.readLong(__r);
		content_ = DocAsstPack.readString(__r);
		time_ = DocAsstPack.readLong(__r);
		// Fields appended by a sender with more fields are skipped, so a count of 7 skips two.
		for (int i = 5; i < __c; ++i)
			__r.skipField();
	}
}
