/*
 * Tag group record with an optional trailing bId field. packData writes three fields when bId is 0
 * and four otherwise, and size follows the same rule so that the buffer length matches. unpackData
 * requires at least three fields and reads bId only when the count is four or more. It skips
 * fields beyond the fourth. Each MemberUser in tagUsers packs and unpacks itself inside the list.
 */
package com.belrebex.protocol.taggroupsrv;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.protocol.remindstruct.MemberUser;

import java.util.ArrayList;

public class TagGroupDetail implements Packable {
	protected long bId_;
	protected long createTime_;
	protected String tagName_;
	protected ArrayList<MemberUser> tagUsers_;

	public TagGroupDetail() {
		// A bId of 0 means the field is left off the wire.
		bId_ = 0;
	}

	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(4);

		list.add("tagName");
		list.add("createTime");
		list.add("tagUsers");
		list.add("bId");

		return list;
	}

	public long getBId() {
		return bId_;
	}

	public long getCreateTime() {
		return createTime_;
	}

	public String getTagName() {
		return tagName_;
	}

	public ArrayList<MemberUser> getTagUsers() {
		return tagUsers_;
	}

	@Override
	public void packData(ByteWriter __w) {
		byte __c;
		// Example: bId_ 0 gives count 3 and no bId field; bId_ 7 gives count 4 with bId written
		// last.
		__c = bId_ == 0 ? (byte) 3 : (byte) 4;
		__w.writeByte(__c);

		__w.writeByte((byte) 3);
		__w.writeString(tagName_);

		__w.writeByte((byte) 2);
		__w.writeLong(createTime_);

		// Tag 4 marks a list and 6 is its element type. A null list is written as a single 0
		// length byte, so it reads back as empty.
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 6);
		if (tagUsers_ == null) {
			__w.writeByte((byte) 0);
		} else {
			__w.writeLength(tagUsers_.size());
			for (int i = 0; i < tagUsers_.size(); ++i) {
				tagUsers_.get(i).packData(__w);
			}
		}

		if (__c != 3) {

			__w.writeByte((byte) 2);
			__w.writeLong(bId_);
		}

	}

	public void setBId(long bId) {
		bId_ = bId;
	}

	public void setCreateTime(long createTime) {
		createTime_ = createTime;
	}

	public void setTagName(String tagName) {
		tagName_ = tagName;
	}

	public void setTagUsers(ArrayList<MemberUser> tagUsers) {
		tagUsers_ = tagUsers;
	}

	@Override
	public int size() {
		byte __c;
		__c = bId_ == 0 ? (byte) 3 : (byte) 4;
		int sz = 1;
		// Besides the strings and longs, this counts four single bytes: the tagName tag, the
		// createTime tag, and the list and element type bytes.
		sz += 2 + ByteWriter.stringSize(tagName_) + 1
				+ ByteWriter.longSize(createTime_) + 1;
		if (tagUsers_ == null) {
			// Matches the single 0 byte packData writes for a null list.
			sz += 1;
		} else {
			sz += ByteWriter.lengthSize(tagUsers_.size());
			for (int i = 0; i < tagUsers_.size(); ++i) {
				sz += tagUsers_.get(i).size();
			}
		}
		if (__c != 3) {
			sz += 1 + ByteWriter.longSize(bId_);
		}
		return sz;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {

		byte __c = __r.readCount();
		// Three fields are the minimum, because bId is optional.
		if (__c < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: tagName
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			tagName_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: createTime
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			createTime_ = __r.readLong();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: tagUsers

		if (ByteWriter.isType(__r.readTag().type, (byte) 4)) {
			int __len2 = __r.readInt();
			// The same 10485760 bound as the list readers elsewhere, which rejects corrupt counts
			// before allocation.
			if (__len2 > 10485760 || __len2 < 0) {
				throw new PackException(3, "PACK_LENGTH_ERROR");
			}

			// For a zero count the list is not created, so tagUsers_ keeps its previous value,
			// which is null on a fresh object.
			if (__len2 > 0) {
				tagUsers_ = new ArrayList<MemberUser>(__len2);
			}
			for (int i = 0; i < __len2; ++i) {
				MemberUser tmp = new MemberUser();
				tmp.unpackData(__r);
				tagUsers_.add(tmp);
			}
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		// bId is read only when the sender wrote four or more fields. Otherwise bId_ keeps its
		// prior value.
		if (__c >= 4) {
			// field: bId
			if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				bId_ = __r.readLong();
			} else {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
		}
		// Skips any fields past the fourth. With a count of 3 or 4 the loop does nothing.
		for (int i = 4; i < __c; ++i) {
			__r.skipField();
		}

	}
}
