package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * A member's profile in a zhuanban (special task team) or a reporting chain, as the org cache service
 * returns it: uid, name, mobile, org, department and title. Packed as seven tagged fields in that order.
 */
public class ZBUserProfileExt implements Packable {
	protected long uid_;
	protected String name_;
	protected String mobile_;
	protected long orgId_;
	protected long deptId_;
	protected String deptName_;
	protected String title_;

	public long getUid() {
		return uid_;
	}

	public void setUid(long uid) {
		uid_ = uid;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String mobile) {
		mobile_ = mobile;
	}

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

	public String getDeptName() {
		return deptName_;
	}

	public void setDeptName(String deptName) {
		deptName_ = deptName;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String title) {
		title_ = title;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 7);
		__w.writeByte((byte) 2);
		__w.writeLong(uid_);
		__w.writeByte((byte) 3);
		__w.writeString(name_);
		__w.writeByte((byte) 3);
		__w.writeString(mobile_);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId_);
		__w.writeByte((byte) 2);
		__w.writeLong(deptId_);
		__w.writeByte((byte) 3);
		__w.writeString(deptName_);
		__w.writeByte((byte) 3);
		__w.writeString(title_);
	}

	@Override
	public int size() {
		// Mirrors packData: the count byte, then a tag byte (two for a list) and the value of each field.
		int __s = 1;
		__s += 1 + ByteWriter.longSize(uid_);
		__s += 1 + ByteWriter.stringSize(name_);
		__s += 1 + ByteWriter.stringSize(mobile_);
		__s += 1 + ByteWriter.longSize(orgId_);
		__s += 1 + ByteWriter.longSize(deptId_);
		__s += 1 + ByteWriter.stringSize(deptName_);
		__s += 1 + ByteWriter.stringSize(title_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// A record with fewer than 7 fields is rejected; fields past the known ones are skipped.
		byte __c = __r.readCount();
		if (__c < 7) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		uid_ = __r.readLong();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __r.readString();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		mobile_ = __r.readString();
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
		deptName_ = __r.readString();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		title_ = __r.readString();
		for (int i = 7; i < __c; ++i) {
			__r.skipField();
		}
	}
}
