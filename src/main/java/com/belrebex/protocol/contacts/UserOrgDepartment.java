/*
 * Packs an organisation id with a list of department ids. packData writes the list as tag 4, then
 * element type byte 2, then a length and the longs themselves. size counts the same bytes, and
 * unpackData reads the list back into a new ArrayList. Both fields are required when reading.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A user's frequent departments in one organisation (ContactsClient set/checkUserFrequentOrgDepartment).
 *
 * <p>Wire form: a field-count byte (2), then orgId(2) and departments(4 list of 2); both required,
 * fields past the second are skipped.
 */
public class UserOrgDepartment implements Packable {
	protected long orgId_;
	protected ArrayList<Long> departments_ = new ArrayList<>();

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId) {
		orgId_ = orgId;
	}

	public ArrayList<Long> getDepartments() {
		return departments_;
	}

	public void setDepartments(ArrayList<Long> departments) {
		departments_ = departments;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 2);
		__w.writeLong(orgId_);
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		// A null list is written as an empty one with length 0, and size makes the same choice, so
		// the two stay equal.
		int n = departments_ == null ? 0 : departments_.size();
		__w.writeLength(n);
		for (int i = 0; i < n; i++)
			__w.writeLong(departments_.get(i));
	}

	@Override
	public int size() {
		// The trailing 2 covers the list's tag byte and its element type byte. An empty list then
		// adds only lengthSize(0) on top.
		int __s = 1 + 1 + ByteWriter.longSize(orgId_) + 2;
		int n = departments_ == null ? 0 : departments_.size();
		__s += ByteWriter.lengthSize(n);
		for (int i = 0; i < n; i++)
			__s += ByteWriter.longSize(departments_.get(i));
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 2)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		orgId_ = __r.readLong();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 4))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		int n = __r.readInt();
		// Replaces departments_ with a new list on every unpack, so a list obtained earlier from
		// getDepartments is left unchanged. A length of 0 gives an empty list, not null.
		departments_ = new ArrayList<>(n);
		for (int i = 0; i < n; i++)
			departments_.add(__r.readLong());
		// Skips any fields after the second, so the reader ends after this record.
		for (int i = 2; i < __c; ++i)
			__r.skipField();
	}
}
