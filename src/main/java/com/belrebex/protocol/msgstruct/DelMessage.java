package com.belrebex.protocol.msgstruct;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * A deleted-message entry, an element of the list the OfflineMsgClient checkDelData reply carries (CheckDelDataCallback).
 *
 * <p>No code reads a member of it yet, so it has no fields: it packs as the single count byte 0,
 * and unpackData accepts any count and skips every field, so a sender may already send fields.
 * New fields go in names() order with the count and size() raised to match.
 */
public class DelMessage implements Packable {

	/**
	 * Field names in wire order; packData, size and unpackData must all keep this same order.
	 */
	public static ArrayList<String> names() {
		return new ArrayList<String>(0);
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 0);
	}

	@Override
	public int size() {
		// The count byte only.
		return 1;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 0) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}

		// Discards the fields that this class does not decode.
		for (int i = 0; i < __c; ++i) {
			__r.skipField();
		}
	}
}
