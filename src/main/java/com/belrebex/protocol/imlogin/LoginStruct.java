package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;
import com.belrebex.protocol.contacts.OrgIdName;

import java.util.ArrayList;

/**
 * What IMLoginClient.uidTokenLogin answers about the user who logged in: whether this is the user's
 * first login, the user's name, and the organisations the user belongs to (ids and names, two lists
 * in the same order; getOrgs pairs them).
 *
 * <p>Wire form: a field-count byte (4), then each field as a type descriptor and its value in
 * names() order: isFirstLogin(2 bool 0/1), userName(3), orgIds(4,2 list of int),
 * orgNames(4,3 list of string).
 * All 4 are required; fields past the fourth are skipped.
 */
public class LoginStruct implements Packable {
	protected boolean isFirstLogin_;
	protected String userName_;
	protected ArrayList<Long> orgIds_;
	protected ArrayList<String> orgNames_;

	/**
	 * Field names in wire order; packData, size and unpackData must all keep this same order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(4);

		list.add("isFirstLogin");
		list.add("userName");
		list.add("orgIds");
		list.add("orgNames");

		return list;
	}

	public boolean getIsFirstLogin() {
		return isFirstLogin_;
	}

	public void setIsFirstLogin(boolean isFirstLogin) {
		isFirstLogin_ = isFirstLogin;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String userName) {
		userName_ = userName;
	}

	public ArrayList<Long> getOrgIds() {
		return orgIds_;
	}

	public void setOrgIds(ArrayList<Long> orgIds) {
		orgIds_ = orgIds;
	}

	public ArrayList<String> getOrgNames() {
		return orgNames_;
	}

	public void setOrgNames(ArrayList<String> orgNames) {
		orgNames_ = orgNames;
	}

	/**
	 * The organisations as id/name pairs, in the server's order (the first is the default); pairs
	 * past the shorter of the two lists are left out. A new list each call.
	 */
	public ArrayList<OrgIdName> getOrgs() {
		ArrayList<OrgIdName> orgs = new ArrayList<OrgIdName>();
		if (orgIds_ == null || orgNames_ == null) {
			return orgs;
		}
		int n = Math.min(orgIds_.size(), orgNames_.size());
		for (int i = 0; i < n; ++i) {
			orgs.add(new OrgIdName(orgIds_.get(i), orgNames_.get(i)));
		}
		return orgs;
	}


	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 4);

		__w.writeByte((byte) 2);
		__w.writeInt(isFirstLogin_ ? 1 : 0);

		__w.writeByte((byte) 3);
		__w.writeString(userName_);

		// A list: tag 4, the element tag, the count, then the values. A null list is written as
		// count 0.
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 2);
		if (orgIds_ == null) {
			__w.writeByte((byte) 0);
		} else {
			__w.writeLength(orgIds_.size());
			for (int i = 0; i < orgIds_.size(); ++i) {
				__w.writeLong(orgIds_.get(i));
			}
		}

		// A list: tag 4, the element tag, the count, then the values. A null list is written as
		// count 0.
		__w.writeByte((byte) 4);
		__w.writeByte((byte) 3);
		if (orgNames_ == null) {
			__w.writeByte((byte) 0);
		} else {
			__w.writeLength(orgNames_.size());
			for (int i = 0; i < orgNames_.size(); ++i) {
				__w.writeString(orgNames_.get(i));
			}
		}
	}

	@Override
	public int size() {
		// Must match packData byte for byte: the count byte, then a descriptor and a value per field.
		int sz = 1;
		sz += 1 + ByteWriter.intSize(isFirstLogin_ ? 1 : 0);
		sz += 1 + ByteWriter.stringSize(userName_);
		sz += 2;
		if (orgIds_ == null) {
			sz += 1;
		} else {
			sz += ByteWriter.lengthSize(orgIds_.size());
			for (int i = 0; i < orgIds_.size(); ++i) {
				sz += ByteWriter.longSize(orgIds_.get(i));
			}
		}
		sz += 2;
		if (orgNames_ == null) {
			sz += 1;
		} else {
			sz += ByteWriter.lengthSize(orgNames_.size());
			for (int i = 0; i < orgNames_.size(); ++i) {
				sz += ByteWriter.stringSize(orgNames_.get(i));
			}
		}
		return sz;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// A record with fewer than 4 fields is rejected; fields past the fourth are skipped at
		// the end, so a sender may append fields.
		byte __c = __r.readCount();
		if (__c < 4) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: isFirstLogin
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			isFirstLogin_ = __r.readLong() != 0;
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: userName
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			userName_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: orgIds
		ByteWriter.Tag __t2 = __r.readTag();
		if (!ByteWriter.isType(__t2.type, (byte) 4) || !ByteWriter.isType(__t2.element.type, (byte) 2)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len2 = __r.readInt();
		if (__len2 > 10485760 || __len2 < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		orgIds_ = new ArrayList<Long>(__len2);
		for (int i = 0; i < __len2; ++i) {
			orgIds_.add(__r.readLong());
		}

		// field: orgNames
		ByteWriter.Tag __t3 = __r.readTag();
		if (!ByteWriter.isType(__t3.type, (byte) 4) || !ByteWriter.isType(__t3.element.type, (byte) 3)) {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}
		int __len3 = __r.readInt();
		if (__len3 > 10485760 || __len3 < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		orgNames_ = new ArrayList<String>(__len3);
		for (int i = 0; i < __len3; ++i) {
			orgNames_.add(__r.readString());
		}

		// Discards trailing fields that this class does not decode.
		for (int i = 4; i < __c; ++i) {
			__r.skipField();
		}
	}
}
