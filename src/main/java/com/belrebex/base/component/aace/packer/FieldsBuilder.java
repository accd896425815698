package com.belrebex.base.component.aace.packer;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Builds a field list in the {@link ByteWriter} body format (count byte, then typed fields)
 * without sizing it first: a request body for a client, or the contents of a {@link Packable}
 * record ({@link #writeTo}).
 */
public final class FieldsBuilder {
	private final ByteArrayOutputStream fields = new ByteArrayOutputStream();
	private int count;

	private FieldsBuilder put(byte[] descriptor, int size, java.util.function.Consumer<ByteWriter> value) {
		count++;
		fields.write(descriptor, 0, descriptor.length);
		byte[] b = new byte[size];
		ByteWriter w = new ByteWriter();
		w.setBuffer(b);
		value.accept(w);
		fields.write(b, 0, b.length);
		return this;
	}

	public FieldsBuilder addLong(long v) {
		return put(new byte[] { ByteWriter.TYPE_INT }, ByteWriter.longSize(v), w -> w.writeLong(v));
	}

	public FieldsBuilder addBool(boolean v) {
		return addLong(v ? 1 : 0);
	}

	public FieldsBuilder addString(String s) {
		return put(new byte[] { ByteWriter.TYPE_STRING }, ByteWriter.stringSize(s), w -> w.writeString(s));
	}

	public FieldsBuilder addStruct(Packable p) {
		return put(new byte[] { ByteWriter.TYPE_STRUCT }, p.size(), p::packData);
	}

	/** A list of integers; null is written as an empty list. */
	public FieldsBuilder addLongList(List<? extends Number> list) {
		int n = list == null ? 0 : list.size();
		int size = ByteWriter.lengthSize(n);
		for (int i = 0; i < n; i++)
			size += ByteWriter.longSize(list.get(i).longValue());
		return put(new byte[] { ByteWriter.TYPE_LIST, ByteWriter.TYPE_INT }, size, w -> {
			w.writeLength(n);
			for (int i = 0; i < n; i++)
				w.writeLong(list.get(i).longValue());
		});
	}

	/** A list of strings; null is written as an empty list. */
	public FieldsBuilder addStringList(List<String> list) {
		int n = list == null ? 0 : list.size();
		int size = ByteWriter.lengthSize(n);
		for (int i = 0; i < n; i++)
			size += ByteWriter.stringSize(list.get(i));
		return put(new byte[] { ByteWriter.TYPE_LIST, ByteWriter.TYPE_STRING }, size, w -> {
			w.writeLength(n);
			for (int i = 0; i < n; i++)
				w.writeString(list.get(i));
		});
	}

	/** A list of records; null is written as an empty list. */
	public FieldsBuilder addStructList(List<? extends Packable> list) {
		int n = list == null ? 0 : list.size();
		int size = ByteWriter.lengthSize(n);
		for (int i = 0; i < n; i++)
			size += list.get(i).size();
		return put(new byte[] { ByteWriter.TYPE_LIST, ByteWriter.TYPE_STRUCT }, size, w -> {
			w.writeLength(n);
			for (int i = 0; i < n; i++)
				list.get(i).packData(w);
		});
	}

	/** The count byte followed by the fields. */
	public byte[] build() {
		byte[] f = fields.toByteArray();
		byte[] out = new byte[f.length + 1];
		out[0] = (byte) count;
		System.arraycopy(f, 0, out, 1, f.length);
		return out;
	}

	/** Writes {@link #build()} into a record's writer (a Packable's packData). */
	public void writeTo(ByteWriter w) {
		for (byte b : build())
			w.writeByte(b);
	}
}
