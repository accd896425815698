/*
 * Holds one row of the document list and converts it to and from the packer format. packData
 * writes eight tagged fields, size counts exactly those bytes, and unpackData reads them back
 * through DocAsstPack in the same order. Unlike DocAsstDetail it carries no attachments, only
 * their count.
 */
package com.belrebex.protocol.documentasst;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A document as the list shows it: id, title, urgency (0..3), attachment count, status (0 waiting
 * to be signed, 1 signed, 2 dismissed, 3 finished), who created it and when (ms), and its version
 * (raised by each change; the detail is asked for at a version).
 *
 * <p>Wire form: a field-count byte (8), then id(2), name(3), type(2), count(2), status(2), createUser(3), createTime(2), version(2). Fields past those are
 * skipped.
 */
public class DocAsstList implements Packable, Serializable {
	private static final long serialVersionUID = 1L;

	protected long id_;
	protected String name_;
	protected int type_;
	protected int count_;
	protected int status_;
	protected String createUser_;
	protected long createTime_;
	protected long version_;

	public long getId() {
		return id_;
	}

	public void setId(long id) {
		id_ = id;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public int getType() {
		return type_;
	}

	public void setType(int type) {
		type_ = type;
	}

	public int getCount() {
		return count_;
	}

	public void setCount(int count) {
		count_ = count;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int status) {
		status_ = status;
	}

	public String getCreateUser() {
		return createUser_;
	}

	public void setCreateUser(String createUser) {
		createUser_ = createUser;
	}

	public long getCreateTime() {
		return createTime_;
	}

	public void setCreateTime(long createTime) {
		createTime_ = createTime;
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long version) {
		version_ = version;
	}

	@Override
	public void packData(ByteWriter __w) {
		// Eight type and value pairs follow. This number, the pairs written below and the minimum
		// checked in unpackData must change together.
		__w.writeByte((byte) 8);
		__w.writeByte((byte) 2);
		__w.writeLong(id_);
		__w.writeByte((byte) 3);
		__w.writeString(name_);
		__w.writeByte((byte) 2);
		// The int fields type, count and status travel as longs after type byte 2.
		__w.writeLong(type_);
		__w.writeByte((byte) 2);
		__w.writeLong(count_);
		__w.writeByte((byte) 2);
		__w.writeLong(status_);
		__w.writeByte((byte) 3);
		__w.writeString(createUser_);
		__w.writeByte((byte) 2);
		__w.writeLong(createTime_);
		__w.writeByte((byte) 2);
		__w.writeLong(version_);
	}

	@Override
	public int size() {
		// Starts at 1 for the count byte. Each field then adds its type byte and its value size;
		// id, for example, adds 1 + longSize(id_).
		int __s = 1;
		__s += 1 + ByteWriter.longSize(id_);
		__s += 1 + ByteWriter.stringSize(name_);
		__s += 1 + ByteWriter.longSize(type_);
		__s += 1 + ByteWriter.longSize(count_);
		__s += 1 + ByteWriter.longSize(status_);
		__s += 1 + ByteWriter.stringSize(createUser_);
		__s += 1 + ByteWriter.longSize(createTime_);
		// The version is sized as a long, matching the writeLong call in packData.
		__s += 1 + ByteWriter.longSize(version_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		// All eight fields are required. A shorter record throws code 3 and leaves every field
		// unchanged, since the check comes before the first read.
		if (__c < 8)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		id_ = DocAsstPack.readLong(__r);
		name_ = DocAsstPack.readString(__r);
		// Narrowed back to int, undoing the widening in packData; count and status below are
		// handled the same way.
		type_ = (int) DocAsstPack.readLong(__r);
		count_ = (int) DocAsstPack.readLong(__r);
		status_ = (int) DocAsstPack.readLong(__r);
		createUser_ = DocAsstPack.readString(__r);
		createTime_ = DocAsstPack.readLong(__r);
		version_ = DocAsstPack.readLong(__r);
		// Any fields beyond the eighth, sent in a longer record, are skipped so the reader ends
		// after this record.
		for (int i = 8; i < __c; ++i)
			__r.skipField();
	}
}
