package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * One department as the EntSrv admin calls read and write it (getDeptInfoDetail, saveDept,
 * delClientDept): its organisation, id (0 for a new one), name, parent department (0: the
 * organisation itself) and sequence.
 *
 * <p>Wire form: a field-count byte (5), then each field as a type byte and its value in names()
 * order: orgId(2), deptId(2), deptName(3), parentId(2), sequence(2). All are required; fields past the last are skipped.
 */
public class ClientDeptInfo implements Packable, java.io.Serializable {
	protected long orgId_;
	protected long deptId_;
	protected String deptName_;
	protected long parentId_;
	protected int sequence_;

	/** Field names in wire order; packData, size and unpackData keep this same order. */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(5);

		list.add("orgId");
		list.add("deptId");
		list.add("deptName");
		list.add("parentId");
		list.add("sequence");

		return list;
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

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 5);

		__w.writeByte((byte) 2);
		__w.writeLong(orgId_);

		__w.writeByte((byte) 2);
		__w.writeLong(deptId_);

		__w.writeByte((byte) 3);
		__w.writeString(deptName_);

		__w.writeByte((byte) 2);
		__w.writeLong(parentId_);

		__w.writeByte((byte) 2);
		__w.writeLong(sequence_);
	}

	@Override
	public int size() {
		int __s = 1;
		__s += 1 + ByteWriter.longSize(orgId_);
		__s += 1 + ByteWriter.longSize(deptId_);
		__s += 1 + ByteWriter.stringSize(deptName_);
		__s += 1 + ByteWriter.longSize(parentId_);
		__s += 1 + ByteWriter.longSize(sequence_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 5)
			throw new PackException(3, "PACK_LENGTH_ERROR");

		// field: orgId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		orgId_ = __r.readLong();

		// field: deptId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		deptId_ = __r.readLong();

		// field: deptName
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		deptName_ = __r.readString();

		// field: parentId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		parentId_ = __r.readLong();

		// field: sequence
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		sequence_ = __r.readInt();

		for (int i = 5; i < __c; ++i)
			__r.skipField();
	}
}
