package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * A department as the org cache service returns it: its org, id, name and parent (0 for a
 * top-level one). Packed as four tagged fields in that order.
 */
public class BaasDepartmentInfo implements Packable {
	protected long orgId_;
	protected long deptId_;
	protected String name_;
	protected long parentId_;

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId) {
		orgId_ = orgId;
	}

	public long getDeptId() {
		return deptId_;
	}

	public void setDeptId(long deptId) {
		deptId_ = deptId;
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

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId_);
		__w.writeByte((byte) 2);
		__w.writeLong(deptId_);
		__w.writeByte((byte) 3);
		__w.writeString(name_);
		__w.writeByte((byte) 2);
		__w.writeLong(parentId_);
	}

	@Override
	public int size() {
		// Mirrors packData: the count byte, then a tag byte (two for a list) and the value of each field.
		int __s = 1;
		__s += 1 + ByteWriter.longSize(orgId_);
		__s += 1 + ByteWriter.longSize(deptId_);
		__s += 1 + ByteWriter.stringSize(name_);
		__s += 1 + ByteWriter.longSize(parentId_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// A record with fewer than 4 fields is rejected; fields past the known ones are skipped.
		byte __c = __r.readCount();
		if (__c < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		orgId_ = __r.readLong();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		deptId_ = __r.readLong();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __r.readString();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		parentId_ = __r.readLong();
		for (int i = 4; i < __c; ++i) {
			__r.skipField();
		}
	}
}
