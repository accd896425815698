package com.belrebex.base.component.aace.packer;

import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/**
 * Reads a field list in the {@link ByteWriter} body format in order, checking each field's type:
 * a record's fields ({@link Packable#unpackData}) or a reply's fields ({@link #reply}). Fields past
 * those read are skipped by {@link #end()}, so a sender may append fields.
 */
public final class FieldsReader {
	/** Reads a reply's fields once its service result code is 0. */
	public interface ReplyFields {
		void read(FieldsReader r) throws PackException;
	}

	private final ByteWriter in;
	private final int count;
	private int index;

	/** Reads the count byte; fewer than {@code min} fields is a length error. */
	public FieldsReader(ByteWriter in, int min) throws PackException {
		this.in = in;
		this.count = in.readCount();
		if (count < min)
			throw new PackException(3, "PACK_LENGTH_ERROR");
	}

	/**
	 * Decodes a reply: the transport code when nonzero, else the service result code; with result
	 * code 0 the fields (at least {@code min}) are handed to {@code fields}, and a body that cannot
	 * be decoded gives -90006.
	 */
	public static int reply(ResponseNode rsp, int min, ReplyFields fields) {
		int __v = rsp.getRetcode();
		if (__v != 0)
			return __v;
		ByteWriter r = new ByteWriter();
		r.setInput(rsp.getRspdata());
		try {
			__v = r.readInt();
			if (__v != 0)
				return __v;
			FieldsReader f = new FieldsReader(r, min);
			if (fields != null)
				fields.read(f);
			return 0;
		} catch (PackException e) {
			return __v != 0 ? __v : -90006;
		}
	}

	/**
	 * Reads a reply's result code into codes[0] (the transport code when nonzero, else the service
	 * result code); on a nonzero service result code its message field (when present) goes to
	 * error and null is returned. For result code 0 the field count goes to codes[1] and the
	 * reader is returned at the first field.
	 */
	public static ByteWriter replyBody(ResponseNode rsp, com.belrebex.base.core.rpc.holder.StringHolder error, int[] codes) throws PackException {
		codes[0] = rsp.getRetcode();
		if (codes[0] != 0)
			return null;
		ByteWriter __r = new ByteWriter();
		__r.setInput(rsp.getRspdata());
		codes[0] = __r.readInt();
		byte __c = __r.readCount();
		if (codes[0] != 0) {
			if (__c >= 1 && ByteWriter.isType(__r.readTag().type, (byte) 3) && error != null)
				error.set(__r.readString());
			return null;
		}
		codes[1] = __c;
		return __r;
	}

	/**
	 * As {@link #reply(ResponseNode, int, ReplyFields)}; a failed call's message field (nonzero
	 * service result code) goes to error.
	 */
	public static int reply(ResponseNode rsp, com.belrebex.base.core.rpc.holder.StringHolder error, int min, ReplyFields fields) {
		int[] codes = new int[2];
		try {
			ByteWriter r = replyBody(rsp, error, codes);
			if (r == null)
				return codes[0];
			if (codes[1] < min)
				throw new PackException(3, "PACK_LENGTH_ERROR");
			if (fields != null)
				fields.read(new FieldsReader(r, codes[1], true));
			return 0;
		} catch (PackException e) {
			return codes[0] != 0 ? codes[0] : -90006;
		}
	}

	/** A reader whose count byte was read already. */
	private FieldsReader(ByteWriter in, int count, boolean counted) {
		this.in = in;
		this.count = count;
	}

	private ByteWriter.Tag next(byte type, byte element) throws PackException {
		if (index >= count)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		index++;
		ByteWriter.Tag tag = in.readTag();
		if (!ByteWriter.isType(tag.type, type)
				|| (element != 0 && (tag.element == null || !ByteWriter.isType(tag.element.type, element))))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		return tag;
	}

	/** Whether another field follows (optional trailing fields). */
	public boolean has() {
		return index < count;
	}

	public long readLong() throws PackException {
		next(ByteWriter.TYPE_INT, (byte) 0);
		return in.readLong();
	}

	public int readInt() throws PackException {
		next(ByteWriter.TYPE_INT, (byte) 0);
		return in.readInt();
	}

	public boolean readBool() throws PackException {
		return readLong() != 0;
	}

	public String readString() throws PackException {
		next(ByteWriter.TYPE_STRING, (byte) 0);
		return in.readString();
	}

	public <T extends Packable> T readStruct(T into) throws PackException {
		next(ByteWriter.TYPE_STRUCT, (byte) 0);
		into.unpackData(in);
		return into;
	}

	private int listCount() throws PackException {
		int n = in.readInt();
		if (n < 0 || n > ByteWriter.MAX_COUNT)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		return n;
	}

	public ArrayList<Long> readLongList() throws PackException {
		next(ByteWriter.TYPE_LIST, ByteWriter.TYPE_INT);
		int n = listCount();
		ArrayList<Long> list = new ArrayList<>(n);
		for (int i = 0; i < n; i++)
			list.add(in.readLong());
		return list;
	}

	public ArrayList<String> readStringList() throws PackException {
		next(ByteWriter.TYPE_LIST, ByteWriter.TYPE_STRING);
		int n = listCount();
		ArrayList<String> list = new ArrayList<>(n);
		for (int i = 0; i < n; i++)
			list.add(in.readString());
		return list;
	}

	/** Reads a list of records into {@code out} (cleared first when not null). */
	public <T extends Packable> List<T> readStructList(List<T> out, Supplier<T> factory) throws PackException {
		next(ByteWriter.TYPE_LIST, ByteWriter.TYPE_STRUCT);
		int n = listCount();
		List<T> list = out != null ? out : new ArrayList<>(n);
		list.clear();
		for (int i = 0; i < n; i++) {
			T t = factory.get();
			t.unpackData(in);
			list.add(t);
		}
		return list;
	}

	/** Skips the fields not read. */
	public void end() throws PackException {
		while (index < count) {
			index++;
			in.skipField();
		}
	}
}
