/*
 * Carries one search result between ByteWriter and Java fields. packData writes a count byte of 8
 * and then each field behind its tag. size() adds up exactly those bytes, so a caller can size the
 * buffer first. unpackData reads the fields back in the same order through readLong and
 * readString, which reject any field whose tag is not the expected one.
 */
package com.belrebex.protocol.orgsearch;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * One org member found by the server's directory search, packed as eight tagged fields in this
 * order: uid, name, mobile, orgId, orgName, departmentId, departName, title. Tag 2 comes before
 * longs and tag 3 before strings.
 */
public class OrgSearchUser implements Packable {
	protected long uid_;
	protected String name_;
	protected String mobile_;
	protected long orgId_;
	protected String orgName_;
	protected long departmentId_;
	protected String departName_;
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

	public String getOrgName() {
		return orgName_;
	}

	public void setOrgName(String orgName) {
		orgName_ = orgName;
	}

	public long getDepartmentId() {
		return departmentId_;
	}

	public void setDepartmentId(long departmentId) {
		departmentId_ = departmentId;
	}

	public String getDepartName() {
		return departName_;
	}

	public void setDepartName(String departName) {
		departName_ = departName;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String title) {
		title_ = title;
	}

	@Override
	public void packData(ByteWriter __w) {
		// The count byte tells a reader how many fields follow, and unpackData needs at least this
		// many.
		__w.writeByte((byte) 8);
		__w.writeByte((byte) 2);
		__w.writeLong(uid_);
		__w.writeByte((byte) 3);
		__w.writeString(name_);
		__w.writeByte((byte) 3);
		__w.writeString(mobile_);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId_);
		__w.writeByte((byte) 3);
		__w.writeString(orgName_);
		__w.writeByte((byte) 2);
		__w.writeLong(departmentId_);
		__w.writeByte((byte) 3);
		__w.writeString(departName_);
		__w.writeByte((byte) 3);
		__w.writeString(title_);
	}

	@Override
	public int size() {
		// One count byte, plus one tag byte per field, plus each value's size; a change to
		// packData must be mirrored here or the buffer will not fit.
		return 1 + 1 + ByteWriter.longSize(uid_) + 1 + ByteWriter.stringSize(name_) + 1 + ByteWriter.stringSize(mobile_)
				+ 1 + ByteWriter.longSize(orgId_) + 1 + ByteWriter.stringSize(orgName_) + 1 + ByteWriter.longSize(departmentId_)
				+ 1 + ByteWriter.stringSize(departName_) + 1 + ByteWriter.stringSize(title_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// A record with fewer than 8 fields is rejected; fields past the eighth are skipped.
		byte __c = __r.readCount();
		if (__c < 8) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// The reads must follow packData's order, since each field carries only a type tag and no
		// name.
		uid_ = readLong(__r);
		name_ = readString(__r);
		mobile_ = readString(__r);
		orgId_ = readLong(__r);
		orgName_ = readString(__r);
		departmentId_ = readLong(__r);
		departName_ = readString(__r);
		title_ = readString(__r);
		// With a count of 10 the loop runs for i = 8 and 9 and skips two fields, so the reader
		// ends past this record and the next list element decodes from the right place.
		for (int i = 8; i < __c; ++i) {
			__r.skipField();
		}
	}

	private static long readLong(ByteWriter __r) throws PackException {
		// A tag of another type throws PackException code 5, which __unpackSearchUsers turns into
		// -90006.
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		return __r.readLong();
	}

	private static String readString(ByteWriter __r) throws PackException {
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		return __r.readString();
	}
}
