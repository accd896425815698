package com.belrebex.protocol.customsmile;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * One custom smiley of the user as the smiley service keeps it: its icon id and the address of
 * its picture.
 *
 * <p>Wire form: a field-count byte (2), then iconId(2), url(3). Fields past the second are
 * skipped.
 */
public class CustomSmileInfo implements Packable {
	protected long iconId_;
	protected String url_;

	public long getIconId() {
		return iconId_;
	}

	public void setIconId(long iconId) {
		iconId_ = iconId;
	}

	public String getUrl() {
		return url_;
	}

	public void setUrl(String url) {
		url_ = url;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 2);

		__w.writeByte((byte) 2);
		__w.writeLong(iconId_);

		__w.writeByte((byte) 3);
		__w.writeString(url_);
	}

	@Override
	public int size() {
		return 1 + 1 + ByteWriter.longSize(iconId_) + 1 + ByteWriter.stringSize(url_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 2) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: iconId
		if (ByteWriter.isType(__r.readTag().type, (byte) 2)) {
			iconId_ = __r.readLong();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// field: url
		if (ByteWriter.isType(__r.readTag().type, (byte) 3)) {
			url_ = __r.readString();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		for (int i = 2; i < __c; ++i) {
			__r.skipField();
		}
	}
}
