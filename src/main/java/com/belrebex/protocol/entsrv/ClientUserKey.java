package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Where a person already is in an organisation (EntSrv checkUserDept): the person (uid), the
 * account key their records share (userKey) and one department that holds a record of them.
 *
 * <p>Wire form: a field-count byte (3), then each field as a type byte and its value in names()
 * order: uid(3), userKey(2), deptId(2). All are required; fields past the last are skipped.
 */
public class ClientUserKey implements Packable, java.io.Serializable {
	protected String uid_;
	protected long userKey_;
	protected long deptId_;

	/** Field names in wire order; packData, size and unpackData keep this same order. */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(3);

		list.add("uid");
		list.add("userKey");
		list.add("deptId");

		return list;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid) {
		uid_ = uid;
	}

	public long getUserKey() {
		return userKey_;
	}

	public void setUserKey(long userKey) {
		userKey_ = userKey;
	}

	public long getDeptId() {
		return deptId_;
	}

	public void setDeptId(long deptId) {
		deptId_ = deptId;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 3);

		__w.writeByte((byte) 3);
		__w.writeString(uid_);

		__w.writeByte((byte) 2);
		__w.writeLong(userKey_);

		__w.writeByte((byte) 2);
		__w.writeLong(deptId_);
	}

	@Override
	public int size() {
		int __s = 1;
		__s += 1 + ByteWriter.stringSize(uid_);
		__s += 1 + ByteWriter.longSize(userKey_);
		__s += 1 + ByteWriter.longSize(deptId_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 3)
			throw new PackException(3, "PACK_LENGTH_ERROR");

		// field: uid
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		uid_ = __r.readString();

		// field: userKey
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		userKey_ = __r.readLong();

		// field: deptId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		deptId_ = __r.readLong();

		for (int i = 3; i < __c; ++i)
			__r.skipField();
	}
}
