package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * Extra data an organisation keeps on EntSrv (getOrgExtra / saveOrgExtra): a type and its
 * content text.
 *
 * <p>Wire form: a field-count byte (3), then each field as a type byte and its value in names()
 * order: orgId(2), type(2), content(3). All are required; fields past the last are skipped.
 */
public class OrgExtraData implements Packable, java.io.Serializable {
	protected long orgId_;
	protected int type_;
	protected String content_;

	/** Field names in wire order; packData, size and unpackData keep this same order. */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(3);

		list.add("orgId");
		list.add("type");
		list.add("content");

		return list;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId) {
		orgId_ = orgId;
	}

	public int getType() {
		return type_;
	}

	public void setType(int type) {
		type_ = type;
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String content) {
		content_ = content;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 3);

		__w.writeByte((byte) 2);
		__w.writeLong(orgId_);

		__w.writeByte((byte) 2);
		__w.writeLong(type_);

		__w.writeByte((byte) 3);
		__w.writeString(content_);
	}

	@Override
	public int size() {
		int __s = 1;
		__s += 1 + ByteWriter.longSize(orgId_);
		__s += 1 + ByteWriter.longSize(type_);
		__s += 1 + ByteWriter.stringSize(content_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 3)
			throw new PackException(3, "PACK_LENGTH_ERROR");

		// field: orgId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		orgId_ = __r.readLong();

		// field: type
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		type_ = __r.readInt();

		// field: content
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		content_ = __r.readString();

		for (int i = 3; i < __c; ++i)
			__r.skipField();
	}
}
