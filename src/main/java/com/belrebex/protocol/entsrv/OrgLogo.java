package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * The logo of an organisation (EntSrv saveOrgLogo): the address (file id) of its image.
 *
 * <p>Wire form: a field-count byte (2), then each field as a type byte and its value in names()
 * order: orgId(2), logoAddress(3). All are required; fields past the last are skipped.
 */
public class OrgLogo implements Packable, java.io.Serializable {
	protected long orgId_;
	protected String logoAddress_;

	/** Field names in wire order; packData, size and unpackData keep this same order. */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(2);

		list.add("orgId");
		list.add("logoAddress");

		return list;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId) {
		orgId_ = orgId;
	}

	public String getLogoAddress() {
		return logoAddress_;
	}

	public void setLogoAddress(String logoAddress) {
		logoAddress_ = logoAddress;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 2);

		__w.writeByte((byte) 2);
		__w.writeLong(orgId_);

		__w.writeByte((byte) 3);
		__w.writeString(logoAddress_);
	}

	@Override
	public int size() {
		int __s = 1;
		__s += 1 + ByteWriter.longSize(orgId_);
		__s += 1 + ByteWriter.stringSize(logoAddress_);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 2)
			throw new PackException(3, "PACK_LENGTH_ERROR");

		// field: orgId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		orgId_ = __r.readLong();

		// field: logoAddress
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		logoAddress_ = __r.readString();

		for (int i = 2; i < __c; ++i)
			__r.skipField();
	}
}
