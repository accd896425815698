package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Which member records to read (EntSrv getUserInfoDetail): the organisation and the person's uid
 * (or, when uid is empty, mobile); deptId 0 means every department.
 *
 * <p>Wire form: a field-count byte (4), then each field as a type byte and its value in names()
 * order: orgId(2), uid(3), mobile(3), deptId(2). All are required; fields past the last are skipped.
 */
public class UserQuery implements Packable, java.io.Serializable {
	protected long orgId_;
	protected String uid_;
	protected String mobile_;
	protected long deptId_;

	/** Field names in wire order; packData, size and unpackData keep this same order. */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(4);

		list.add("orgId");
		list.add("uid");
		list.add("mobile");
		list.add("deptId");

		return list;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId) {
		orgId_ = orgId;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid) {
		uid_ = uid;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String mobile) {
		mobile_ = mobile;
	}

	public long getDeptId() {
		return deptId_;
	}

	public void setDeptId(long deptId) {
		deptId_ = deptId;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 4);

		__w.writeByte((byte) 2);
		__w.writeLong(orgId_);

		__w.writeByte((byte) 3);
		__w.writeString(uid_);

		__w.writeByte((byte) 3);
		__w.writeString(mobile_);

		__w.writeByte((byte) 2);
		__w.writeLong(deptId_);
	}

	@Override
	public int size() {
		int __s = 1;
		__s += 1 + ByteWriter.longSize(orgId_);
		__s += 1 + ByteWriter.stringSize(uid_);
		__s += 1 + ByteWriter.stringSize(mobile_);
		__s += 1 + ByteWriter.longSize(deptId_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 4)
			throw new PackException(3, "PACK_LENGTH_ERROR");

		// field: orgId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		orgId_ = __r.readLong();

		// field: uid
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		uid_ = __r.readString();

		// field: mobile
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		mobile_ = __r.readString();

		// field: deptId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		deptId_ = __r.readLong();

		for (int i = 4; i < __c; ++i)
			__r.skipField();
	}
}
