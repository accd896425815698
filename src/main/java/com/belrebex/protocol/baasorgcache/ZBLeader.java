package com.belrebex.protocol.baasorgcache;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * One leader group of a zhuanban: its heading (such as "组长"; may be empty) and its members.
 */
public class ZBLeader implements Packable {
	protected String title_;
	protected ArrayList<ZBUserProfileExt> memberList_;

	public String getTitle() {
		return title_;
	}

	public void setTitle(String title) {
		title_ = title;
	}

	public ArrayList<ZBUserProfileExt> getMemberList() {
		return memberList_;
	}

	public void setMemberList(ArrayList<ZBUserProfileExt> memberList) {
		memberList_ = memberList;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 2);
		__w.writeByte((byte) 3);
		__w.writeString(title_);
		// A null list is written as count 0.
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 6);
		if (memberList_ == null) {
			__w.writeLength(0);
		} else {
			__w.writeLength(memberList_.size());
			for (ZBUserProfileExt __e : memberList_)
				__e.packData(__w);
		}
	}

	@Override
	public int size() {
		// Mirrors packData: the count byte, then a tag byte (two for a list) and the value of each field.
		int __s = 1;
		__s += 1 + ByteWriter.stringSize(title_);
		__s += 2 + ByteWriter.lengthSize(memberList_ == null ? 0 : memberList_.size());
		if (memberList_ != null)
			for (ZBUserProfileExt __e : memberList_)
				__s += __e.size();
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// A record with fewer than 2 fields is rejected; fields past the known ones are skipped.
		byte __c = __r.readCount();
		if (__c < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		title_ = __r.readString();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 4)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len_memberList = __r.readInt();
		if (__len_memberList > ByteWriter.MAX_COUNT || __len_memberList < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		memberList_ = new ArrayList<ZBUserProfileExt>(__len_memberList);
		for (int i = 0; i < __len_memberList; ++i) {
			ZBUserProfileExt __e = new ZBUserProfileExt();
			__e.unpackData(__r);
			memberList_.add(__e);
		}
		for (int i = 2; i < __c; ++i) {
			__r.skipField();
		}
	}
}
