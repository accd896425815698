/*
 * Holds one document's full record and moves it through the packer format. packData writes nine
 * fields, with the attachments last as a list written by DocAsstPack.writeList. size adds up the
 * same bytes, using DocAsstPack.listSize for the list. unpackData reads all nine back through
 * DocAsstPack helpers in that order. The field initializer and setAttach keep attach_ non-null for
 * packData and size, and unpackData replaces it with the list that readList returns.
 */
package com.belrebex.protocol.documentasst;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A document with its attachments: id, title, urgency (0..3), status (as in DocAsstList), the
 * creator and creation time, the receiver who signs it and the time of the last approval (0 when
 * none).
 *
 * <p>Wire form: a field-count byte (9), then id(2), name(3), type(2), status(2), createUser(3), createTime(2), approveUser(3), approveTime(2), attach(4 of 6). Fields past those are
 * skipped.
 */
public class DocAsstDetail implements Packable, Serializable {
	private static final long serialVersionUID = 1L;

	protected long id_;
	protected String name_;
	protected int type_;
	protected int status_;
	protected String createUser_;
	protected long createTime_;
	protected String approveUser_;
	protected long approveTime_;
	protected ArrayList<DocAsstAttach> attach_ = new ArrayList<>();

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

	public String getApproveUser() {
		return approveUser_;
	}

	public void setApproveUser(String approveUser) {
		approveUser_ = approveUser;
	}

	public long getApproveTime() {
		return approveTime_;
	}

	public void setApproveTime(long approveTime) {
		approveTime_ = approveTime;
	}

	public ArrayList<DocAsstAttach> getAttach() {
		return attach_;
	}

	public void setAttach(ArrayList<DocAsstAttach> attach) {
		// A null argument becomes an empty list, so packData and size never get null from this
		// setter.
		attach_ = attach == null ? new ArrayList<>() : attach;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 9);
		__w.writeByte((byte) 2);
		__w.writeLong(id_);
		__w.writeByte((byte) 3);
		__w.writeString(name_);
		__w.writeByte((byte) 2);
		// type and status are ints but travel as longs with type byte 2. size measures them with
		// longSize so the two methods agree.
		__w.writeLong(type_);
		__w.writeByte((byte) 2);
		__w.writeLong(status_);
		__w.writeByte((byte) 3);
		__w.writeString(createUser_);
		__w.writeByte((byte) 2);
		__w.writeLong(createTime_);
		__w.writeByte((byte) 3);
		__w.writeString(approveUser_);
		__w.writeByte((byte) 2);
		__w.writeLong(approveTime_);
		// The attachments go last, matching the ninth read in unpackData; writing them earlier
		// would shift every later field.
		DocAsstPack.writeList(__w, attach_);
	}

	@Override
	public int size() {
		int __s = 1;
		__s += 1 + ByteWriter.longSize(id_);
		__s += 1 + ByteWriter.stringSize(name_);
		__s += 1 + ByteWriter.longSize(type_);
		__s += 1 + ByteWriter.longSize(status_);
		__s += 1 + ByteWriter.stringSize(createUser_);
		__s += 1 + ByteWriter.longSize(createTime_);
		__s += 1 + ByteWriter.stringSize(approveUser_);
		__s += 1 + ByteWriter.longSize(approveTime_);
		// Counts the attachment list with the same helper family that writes it, so the list's
		// tag, length and elements are sized the way writeList emits them.
		__s += DocAsstPack.listSize(attach_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		// All nine fields are required, attachments included. A shorter record throws code 3
		// before any field is read, leaving the object unchanged.
		if (__c < 9)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		id_ = DocAsstPack.readLong(__r);
		name_ = DocAsstPack.readString(__r);
		// Narrowed back to int with a cast, undoing the widening in packData; status below is
		// handled the same way.
		type_ = (int) DocAsstPack.readLong(__r);
		status_ = (int) DocAsstPack.readLong(__r);
		createUser_ = DocAsstPack.readString(__r);
		createTime_ = DocAsstPack.readLong(__r);
		approveUser_ = DocAsstPack.readString(__r);
		approveTime_ = DocAsstPack.readLong(__r);
		// readList gets DocAsstAttach::new to create each element, and its result replaces the
		// whole list.
		attach_ = DocAsstPack.readList(__r, DocAsstAttach::new);
		// Fields a sender adds after attach are skipped. A count of 11, for example, skips two
		// fields.
		for (int i = 9; i < __c; ++i)
			__r.skipField();
	}
}
