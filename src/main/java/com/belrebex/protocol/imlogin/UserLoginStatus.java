package com.belrebex.protocol.imlogin;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Whether a user has ever logged in to IM, as IMLoginClient.userHasLogin answers it per uid.
 *
 * <p>Wire form: a field-count byte (2), then each field as a type descriptor and its value in
 * names() order: uid(3), hasLogin(2 bool 0/1).
 * Both are required; fields past the second are skipped.
 */
public class UserLoginStatus implements Packable {
	protected String uid_;
	protected boolean hasLogin_;

	/**
	 * Field names in wire order; packData, size and unpackData must all keep this same order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(2);

		list.add("uid");
		list.add("hasLogin");

		return list;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid) {
		uid_ = uid;
	}

	public boolean getHasLogin() {
		return hasLogin_;
	}

	public void setHasLogin(boolean hasLogin) {
		hasLogin_ = hasLogin;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 2);

		__w.writeByte((byte) 3);
		__w.writeString(uid_);

		__w.writeByte((byte) 2);
		__w.writeInt(hasLogin_ ? 1 : 0);
	}

	@Override
	public int size() {
		// Must match packData byte for byte: the count byte, then a descriptor and a value per field.
		int sz = 1;
		sz += 1 + ByteWriter.stringSize(uid_);
		sz += 1 + ByteWriter.intSize(hasLogin_ ? 1 : 0);
		return sz;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// A record with fewer than 2 fields is rejected; fields past the second are skipped at
		// the end, so a sender may append fields.
		byte __c = __r.readCount();
		if (__c < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: uid
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			uid_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: hasLogin
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			hasLogin_ = __r.readLong() != 0;
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Discards trailing fields that this class does not decode.
		for (int i = 2; i < __c; ++i) {
			__r.skipField();
		}
	}
}
