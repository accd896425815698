/*
 * Dictionary field record exchanged with the SysDictionary service. packData writes six tagged
 * fields in a fixed order, and size predicts exactly how many bytes that takes, so callers can
 * allocate the buffer first. unpackData reads the fields back in the same order and checks each
 * tag. It accepts any count of at least six and skips any extra fields. Changing the order, a tag
 * or a type must be done in all three methods together.
 */
package com.belrebex.protocol.sysdictionary;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

public class BaasDictionaryFieldDTO implements Packable {
	protected String dicCoding_;
	protected long id_;
	protected String name_;
	protected String parentCoding_;
	protected long parentId_;
	protected long tableId_;

	/**
	 * The list order matches the wire order used by packData and unpackData.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(6);

		list.add("id");
		list.add("parentId");
		list.add("name");
		list.add("parentCoding");
		list.add("dicCoding");
		list.add("tableId");

		return list;
	}

	public String getDicCoding() {
		return dicCoding_;
	}

	public long getId() {
		return id_;
	}

	public String getName() {
		return name_;
	}

	public String getParentCoding() {
		return parentCoding_;
	}

	public long getParentId() {
		return parentId_;
	}

	public long getTableId() {
		return tableId_;
	}

	@Override
	public void packData(ByteWriter __w) {

		// Field count; it must equal the number of tagged fields written below.
		__w.writeByte((byte) 6);

		// Tag 2 precedes each long and tag 3 precedes each string.
		__w.writeByte((byte) 2);
		__w.writeLong(id_);

		__w.writeByte((byte) 2);
		__w.writeLong(parentId_);

		__w.writeByte((byte) 3);
		__w.writeString(name_);

		__w.writeByte((byte) 3);
		__w.writeString(parentCoding_);

		__w.writeByte((byte) 3);
		__w.writeString(dicCoding_);

		__w.writeByte((byte) 2);
		__w.writeLong(tableId_);

	}

	public void setDicCoding(String dicCoding) {
		dicCoding_ = dicCoding;
	}

	public void setId(long id) {
		id_ = id;
	}

	public void setName(String name) {
		name_ = name;
	}

	public void setParentCoding(String parentCoding) {
		parentCoding_ = parentCoding;
	}

	public void setParentId(long parentId) {
		parentId_ = parentId;
	}

	public void setTableId(long tableId) {
		tableId_ = tableId;
	}

	@Override
	public int size() {
		// Mirrors packData: 1 for the count byte, then 1 tag byte plus the value size for each of
		// the six fields.
		return 1 + 1 + ByteWriter.longSize(id_) + 1 + ByteWriter.longSize(parentId_) + 1 + ByteWriter.stringSize(name_) + 1 + ByteWriter.stringSize(parentCoding_) + 1 + ByteWriter.stringSize(dicCoding_) + 1 + ByteWriter.longSize(tableId_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		// Fewer than six fields cannot fill the record, so it is rejected with a length error
		// before any field is read.
		if (__c < 6) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: id
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			id_ = __r.readLong();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: parentId
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			parentId_ = __r.readLong();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: name
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			name_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: parentCoding
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			parentCoding_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: dicCoding
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			dicCoding_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: tableId
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			tableId_ = __r.readLong();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Extra fields beyond the sixth are skipped, so a payload with more fields still parses
		// and the reader stays positioned after this record.
		for (int i = 6; i < __c; ++i) {
			__r.skipField();
		}
	}
}
