package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * One organisation as the "Contacts" service describes it (ContactsClient.getOrgInfo): id, names,
 * industry, address and the version of its member list (userVersion), which the contacts sync
 * compares with the last one it saved.
 *
 * <p>Wire form: a field-count byte (7), then each field as a type byte and its value in names()
 * order: id(2), name(3), shortName(3), avatar(3), industryType(2), address(3), userVersion(2). The first 2 are required; missing
 * later fields keep their defaults, fields past the last are skipped.
 */
public class OrgVo implements Packable {
	protected long id_;
	protected String name_;
	protected String shortName_;
	protected String avatar_;
	protected int industryType_;
	protected String address_;
	protected long userVersion_;

	/** Field names in wire order; packData, size and unpackData keep this order. */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(7);
		list.add("id");
		list.add("name");
		list.add("shortName");
		list.add("avatar");
		list.add("industryType");
		list.add("address");
		list.add("userVersion");
		return list;
	}

	public long getId() {
		return id_;
	}

	public void setId(long id) {
		id_ = id;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public String getShortName() {
		return shortName_;
	}

	public void setShortName(String shortName) {
		shortName_ = shortName;
	}

	public String getAvatar() {
		return avatar_;
	}

	public void setAvatar(String avatar) {
		avatar_ = avatar;
	}

	public int getIndustryType() {
		return industryType_;
	}

	public void setIndustryType(int industryType) {
		industryType_ = industryType;
	}

	public String getAddress() {
		return address_;
	}

	public void setAddress(String address) {
		address_ = address;
	}

	public long getUserVersion() {
		return userVersion_;
	}

	public void setUserVersion(long userVersion) {
		userVersion_ = userVersion;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 7);
		__w.writeByte((byte) 2);
		__w.writeLong(id_);
		__w.writeByte((byte) 3);
		__w.writeString(name_);
		__w.writeByte((byte) 3);
		__w.writeString(shortName_);
		__w.writeByte((byte) 3);
		__w.writeString(avatar_);
		__w.writeByte((byte) 2);
		__w.writeInt(industryType_);
		__w.writeByte((byte) 3);
		__w.writeString(address_);
		__w.writeByte((byte) 2);
		__w.writeLong(userVersion_);
	}

	@Override
	public int size() {
		return 1 + 1 + ByteWriter.longSize(id_) + 1 + ByteWriter.stringSize(name_) + 1 + ByteWriter.stringSize(shortName_) + 1 + ByteWriter.stringSize(avatar_) + 1 + ByteWriter.intSize(industryType_) + 1 + ByteWriter.stringSize(address_) + 1 + ByteWriter.longSize(userVersion_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		if (__c > 0) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			id_ = __r.readLong();
		}
		if (__c > 1) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = __r.readString();
		}
		if (__c > 2) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shortName_ = __r.readString();
		}
		if (__c > 3) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			avatar_ = __r.readString();
		}
		if (__c > 4) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			industryType_ = __r.readInt();
		}
		if (__c > 5) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			address_ = __r.readString();
		}
		if (__c > 6) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			userVersion_ = __r.readLong();
		}
		for (int i = 7; i < __c; ++i) {
			__r.skipField();
		}
	}
}
