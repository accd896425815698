package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * A member of a group chat, as the group service lists it (for example the members outside an
 * organisation before a group becomes an internal group).
 *
 * <p>Wire form: a field-count byte (2), then userId(3), userName(3). Fields past the second are
 * skipped.
 */
public class GroupUser implements Packable {
	protected String userId_;
	protected String userName_;

	public GroupUser() {
	}

	public GroupUser(String userId, String userName) {
		userId_ = userId;
		userName_ = userName;
	}

	public String getUserId() {
		return userId_;
	}

	public String getUserName() {
		return userName_;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 2);

		__w.writeByte((byte) 3);
		__w.writeString(userId_);

		__w.writeByte((byte) 3);
		__w.writeString(userName_);
	}

	@Override
	public int size() {
		return 1 + 1 + ByteWriter.stringSize(userId_) + 1 + ByteWriter.stringSize(userName_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: userId
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			userId_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: userName
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			userName_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		for (int i = 2; i < __c; ++i) {
			__r.skipField();
		}
	}
}
