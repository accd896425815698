/*
 * Callers decode a record field by field: each read helper consumes one tag and then its value, so
 * calls must follow the record's wire order. readList and readStruct pass the reader to the
 * element's own unpackData. listSize and writeList produce the layout readList expects.
 */
package com.belrebex.protocol.documentasst;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Typed field reads and writes shared by the document-assistant records and client: each read
 * checks the field's type code and throws PackException 5 on a mismatch.
 */
final class DocAsstPack {
	private DocAsstPack() {
	}

	static long readLong(ByteWriter r) throws PackException {
		expect(r, (byte) 2);
		return r.readLong();
	}

	static String readString(ByteWriter r) throws PackException {
		expect(r, (byte) 3);
		return r.readString();
	}

	static <T extends Packable> ArrayList<T> readList(ByteWriter r, Supplier<T> factory) throws PackException {
		ByteWriter.Tag tag = r.readTag();
		// Both the outer type (list, 4) and the element type (struct, 6) must match, so a list of
		// plain integers fails here with code 5.
		if (!ByteWriter.isType(tag.type, (byte) 4) || tag.element == null || tag.element.type != 6)
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		int n = r.readInt();
		// The count is checked before the loop. A corrupt negative or oversized count then fails
		// with code 3 and never drives the loop.
		if (n < 0 || n > ByteWriter.MAX_COUNT)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		ArrayList<T> list = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			T t = factory.get();
			t.unpackData(r);
			list.add(t);
		}
		return list;
	}

	static <T extends Packable> T readStruct(ByteWriter r, T into) throws PackException {
		expect(r, (byte) 6);
		into.unpackData(r);
		return into;
	}

	/** Size of a list-of-structs field: descriptor (2 bytes), count, elements. */
	static int listSize(List<? extends Packable> list) {
		int n = list == null ? 0 : list.size();
		// A null list is sized as empty, as writeList writes it; two elements of sizes 10 and 12
		// give 2 + lengthSize(2) + 22.
		int s = 2 + ByteWriter.lengthSize(n);
		if (list != null)
			for (Packable p : list)
				s += p.size();
		return s;
	}

	static void writeList(ByteWriter w, List<? extends Packable> list) {
		w.writeByte((byte) 4);
		w.writeByte((byte) 6);
		w.writeLength(list == null ? 0 : list.size());
		if (list != null)
			for (Packable p : list)
				p.packData(w);
	}

	private static void expect(ByteWriter r, byte type) throws PackException {
		if (!ByteWriter.isType(r.readTag().type, type))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
	}
}
