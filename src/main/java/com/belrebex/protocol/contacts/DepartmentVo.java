package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * One department of an organisation as ContactsClient.getDepts lists it: its id, name, parent
 * (0 = top level), order among its siblings and the version of its member list.
 *
 * <p>Wire form: a field-count byte (5), then each field as a type byte and its value in names()
 * order: id(2), name(3), parentId(2), sequence(2), version(2). The first 5 are required; missing
 * later fields keep their defaults, fields past the last are skipped.
 */
public class DepartmentVo implements Packable {
	protected long id_;
	protected String name_;
	protected long parentId_;
	protected int sequence_;
	protected long version_;

	/** Field names in wire order; packData, size and unpackData keep this order. */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(5);
		list.add("id");
		list.add("name");
		list.add("parentId");
		list.add("sequence");
		list.add("version");
		return list;
	}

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

	public long getParentId() {
		return parentId_;
	}

	public void setParentId(long parentId) {
		parentId_ = parentId;
	}

	public int getSequence() {
		return sequence_;
	}

	public void setSequence(int sequence) {
		sequence_ = sequence;
	}

	public long getVersion() {
		return version_;
	}

	public void setVersion(long version) {
		version_ = version;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 5);
		__w.writeByte((byte) 2);
		__w.writeLong(id_);
		__w.writeByte((byte) 3);
		__w.writeString(name_);
		__w.writeByte((byte) 2);
		__w.writeLong(parentId_);
		__w.writeByte((byte) 2);
		__w.writeInt(sequence_);
		__w.writeByte((byte) 2);
		__w.writeLong(version_);
	}

	@Override
	public int size() {
		return 1 + 1 + ByteWriter.longSize(id_) + 1 + ByteWriter.stringSize(name_) + 1 + ByteWriter.longSize(parentId_) + 1 + ByteWriter.intSize(sequence_) + 1 + ByteWriter.longSize(version_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 5) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (__c > 0) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = __r.readLong();
		}
		if (__c > 1) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = __r.readString();
		}
		if (__c > 2) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			parentId_ = __r.readLong();
		}
		if (__c > 3) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			sequence_ = __r.readInt();
		}
		if (__c > 4) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			version_ = __r.readLong();
		}
		for (int i = 5; i < __c; ++i) {
			__r.skipField();
		}
	}
}
