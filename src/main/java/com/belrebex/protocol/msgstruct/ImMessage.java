package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A chat message as the server sends it. extdata is the message's extra payload, UTF-8 JSON as
 * bytes, which the message VOs decode in setFromNet; null when the message has none.
 *
 * <p>Wire form: a field-count byte (1), then extdata(7, bytes; null is length -1). Fields past the
 * first are skipped.
 */
public class ImMessage implements Packable {
	protected byte[] extdata_;

	/**
	 * Field names in wire order; packData, size and unpackData must all keep this same order.
	 */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(1);

		list.add("extdata");

		return list;
	}

	public byte[] getExtdata() {
		return extdata_;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 1);

		__w.writeByte((byte) 7);
		__w.writeBytes(extdata_);
	}

	public void setExtdata(byte[] extdata) {
		extdata_ = extdata;
	}

	@Override
	public int size() {
		// One count byte, then the tag byte and the bytes with their length.
		return 1 + 1 + ByteWriter.bytesSize(extdata_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 1) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// field: extdata
		if (ByteWriter.isType(__r.readTag().type, (byte) 7)) {
			extdata_ = __r.readBytes();
		} else {
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		}

		// Discards trailing fields that this class does not decode.
		for (int i = 1; i < __c; ++i) {
			__r.skipField();
		}
	}
}
