package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * The departments an organisation assigned as its main business types (EntSrv getMobileType /
 * setMobileType), 0 standing for the organisation itself; deptName is the joined display names
 * the caller fills in.
 *
 * <p>Wire form: a field-count byte (3), then each field as a type byte and its value in names()
 * order: orgId(2), deptId(4 list of 2), deptName(3). All are required; fields past the last are skipped.
 */
public class MobileType implements Packable, java.io.Serializable {
	protected long orgId_;
	protected ArrayList<Long> deptId_ = new ArrayList<>();
	protected String deptName_;

	/** Field names in wire order; packData, size and unpackData keep this same order. */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(3);

		list.add("orgId");
		list.add("deptId");
		list.add("deptName");

		return list;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId) {
		orgId_ = orgId;
	}

	public ArrayList<Long> getDeptId() {
		return deptId_;
	}

	public void setDeptId(ArrayList<Long> deptId) {
		deptId_ = deptId;
	}

	public String getDeptName() {
		return deptName_;
	}

	public void setDeptName(String deptName) {
		deptName_ = deptName;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 3);

		__w.writeByte((byte) 2);
		__w.writeLong(orgId_);

		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		int __ndeptId = deptId_ == null ? 0 : deptId_.size();
		__w.writeLength(__ndeptId);
		for (int i = 0; i < __ndeptId; i++)
			__w.writeLong(deptId_.get(i));

		__w.writeByte((byte) 3);
		__w.writeString(deptName_);
	}

	@Override
	public int size() {
		int __s = 1;
		__s += 1 + ByteWriter.longSize(orgId_);
		int __ndeptId = deptId_ == null ? 0 : deptId_.size();
		__s += 2 + ByteWriter.lengthSize(__ndeptId);
		for (int i = 0; i < __ndeptId; i++)
			__s += ByteWriter.longSize(deptId_.get(i));
		__s += 1 + ByteWriter.stringSize(deptName_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 3)
			throw new PackException(3, "PACK_LENGTH_ERROR");

		// field: orgId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		orgId_ = __r.readLong();

		// field: deptId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 4))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		int __ndeptId = __r.readInt();
		deptId_ = new ArrayList<>(__ndeptId);
		for (int i = 0; i < __ndeptId; i++)
			deptId_.add(__r.readLong());

		// field: deptName
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		deptName_ = __r.readString();

		for (int i = 3; i < __c; ++i)
			__r.skipField();
	}
}
