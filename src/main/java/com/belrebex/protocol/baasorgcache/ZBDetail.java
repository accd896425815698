package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * One level of a zhuanban: its group id and name, the departments under the asked department (the top
 * level for department 0) and the leader groups of that level.
 */
public class ZBDetail implements Packable {
	protected long groupId_;
	protected String name_;
	protected ArrayList<BaasDepartmentInfo> subDeptList_;
	protected ArrayList<ZBLeader> zbLeaderList_;

	public long getGroupId() {
		return groupId_;
	}

	public void setGroupId(long groupId) {
		groupId_ = groupId;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public ArrayList<BaasDepartmentInfo> getSubDeptList() {
		return subDeptList_;
	}

	public void setSubDeptList(ArrayList<BaasDepartmentInfo> subDeptList) {
		subDeptList_ = subDeptList;
	}

	public ArrayList<ZBLeader> getZbLeaderList() {
		return zbLeaderList_;
	}

	public void setZbLeaderList(ArrayList<ZBLeader> zbLeaderList) {
		zbLeaderList_ = zbLeaderList;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		__w.writeLong(groupId_);
		__w.writeByte((byte) 3);
		__w.writeString(name_);
		// A null list is written as count 0.
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 6);
		if (subDeptList_ == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(subDeptList_.size());
			for (BaasDepartmentInfo __e : subDeptList_)
				__e.packData(__w);
		}
		// A null list is written as count 0.
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 6);
		if (zbLeaderList_ == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(zbLeaderList_.size());
			for (ZBLeader __e : zbLeaderList_)
				__e.packData(__w);
		}
	}

	@Override
	public int size() {
		// Mirrors packData: the count byte, then a tag byte (two for a list) and the value of each field.
		int __s = 1;
		__s += 1 + ByteWriter.longSize(groupId_);
		__s += 1 + ByteWriter.stringSize(name_);
		__s += 2 + ByteWriter.lengthSize(subDeptList_ == null ? 0 : subDeptList_.size());
		if (subDeptList_ != null)
			for (BaasDepartmentInfo __e : subDeptList_)
				__s += __e.size();
		__s += 2 + ByteWriter.lengthSize(zbLeaderList_ == null ? 0 : zbLeaderList_.size());
		if (zbLeaderList_ != null)
			for (ZBLeader __e : zbLeaderList_)
				__s += __e.size();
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
		groupId_ = __r.readLong();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		name_ = __r.readString();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len_subDeptList = __r.readInt();
		if (__len_subDeptList > ByteWriter.MAX_COUNT || __len_subDeptList < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		subDeptList_ = new ArrayList<BaasDepartmentInfo>(__len_subDeptList);
		for (int i = 0; i < __len_subDeptList; ++i) {
			BaasDepartmentInfo __e = new BaasDepartmentInfo();
			__e.unpackData(__r);
			subDeptList_.add(__e);
		}
		if (!ByteWriter.isType(__r.readTag().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len_zbLeaderList = __r.readInt();
		if (__len_zbLeaderList > ByteWriter.MAX_COUNT || __len_zbLeaderList < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		zbLeaderList_ = new ArrayList<ZBLeader>(__len_zbLeaderList);
		for (int i = 0; i < __len_zbLeaderList; ++i) {
			ZBLeader __e = new ZBLeader();
			__e.unpackData(__r);
			zbLeaderList_.add(__e);
		}
		for (int i = 4; i < __c; ++i) {
			__r.skipField();
		}
	}
}
