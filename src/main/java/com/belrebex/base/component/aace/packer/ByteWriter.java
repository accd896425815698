package com.belrebex.base.component.aace.packer;

import java.nio.charset.StandardCharsets;

/**
 * Writes and reads the body of an AACE message over one byte array and one cursor: give it the
 * array to fill ({@link #setBuffer}) or to read ({@link #setInput}).
 *
 * <h2>Body format</h2>
 * <ul>
 * <li>A body or struct: one <b>field-count byte</b> (0..127), then each field as a type descriptor
 * and a value. A reply body starts with the service's result code, an integer with no type
 * byte, before its field count. A writer may leave out trailing optional fields by lowering
 * the count; a reader skips fields past those it knows ({@link #skipField}).</li>
 * <li><b>Type descriptor</b>: one type-code byte, followed for a list by the element's descriptor
 * and for a map by the key's then the value's descriptor. {@link #readTag} reads the whole
 * descriptor.</li>
 * <li>Type codes and values:
 * <ul>
 * <li>{@code 2} integer (byte, short, int, long, boolean as 0/1): a <b>zigzag varint</b>: the
 * value {@code v} becomes {@code (v << 1) ^ (v >> 63)} and is written 7 bits a byte, low bits
 * first, with the high bit set on every byte but the last. 0 is the one byte {@code 00}, -1 is
 * {@code 01}, 1 is {@code 02}, 64 is {@code 80 01}; an int takes 1-5 bytes, a long 1-10. Ints
 * and longs share the encoding, so either can be read as the other when it fits.</li>
 * <li>{@code 3} string: its UTF-8 byte count as an integer (above), then the bytes; null is the
 * count -1 (one byte {@code 01}), "" is the count 0.</li>
 * <li>{@code 4} list: the element count as an integer, then the elements' values with no type
 * byte each (the descriptor gave the element type). A null list is written as count 0.</li>
 * <li>{@code 5} map: the entry count as an integer, then each key's and value's values.</li>
 * <li>{@code 6} struct: a nested record ({@link Packable}): its own field count and typed
 * fields.</li>
 * <li>{@code 7} bytes: the length as an integer, then the raw bytes; null is length -1.</li>
 * </ul></li>
 * <li>Counts and lengths above {@link #MAX_COUNT} or below 0 are rejected.</li>
 * </ul>
 *
 * <p>Reads past the end, out-of-range counts and unknown or unexpected type codes throw
 * {@link PackException} (codes 3 and 5). Writing past the end of the buffer means a record's
 * {@code size()} and {@code packData} disagree: it throws {@link IndexOutOfBoundsException}.
 *
 * <p>The callers use three sets of names for the same operations; the second and third sets
 * (end of the class) call the first.
 */
public class ByteWriter {
	public static final byte TYPE_INT = 2;
	public static final byte TYPE_STRING = 3;
	public static final byte TYPE_LIST = 4;
	public static final byte TYPE_MAP = 5;
	public static final byte TYPE_STRUCT = 6;
	public static final byte TYPE_BYTES = 7;

	/** Largest count or length a reader accepts. */
	public static final int MAX_COUNT = 10485760;

	/** Deepest nesting of descriptors and structs {@link #skipField} follows. */
	private static final int MAX_DEPTH = 64;

	/**
	 * A type descriptor as {@link #readTag} read it. {@code baseType} is {@code type} under the
	 * name some callers read.
	 */
	public static final class Tag {
		public final byte type;
		public final byte baseType;
		/** The element type of a list, or the value type of a map; otherwise null. */
		public final Tag element;
		/** The key type of a map; otherwise null. */
		public final Tag key;

		Tag(byte type, Tag key, Tag element) {
			this.type = type;
			this.baseType = type;
			this.key = key;
			this.element = element;
		}
	}

	private byte[] buf;
	private int pos;

	// ---- buffer ----

	/** Writes from the start of {@code out}. */
	public void setBuffer(byte[] out) {
		buf = out;
		pos = 0;
	}

	/** Reads from the start of {@code in}. */
	public void setInput(byte[] in) {
		buf = in;
		pos = 0;
	}

	/** Bytes written or read so far. */
	public int getPosition() {
		return pos;
	}

	// ---- sizes ----

	public static int longSize(long v) {
		long z = (v << 1) ^ (v >> 63);
		int n = 1;
		while ((z & ~0x7FL) != 0) {
			z >>>= 7;
			n++;
		}
		return n;
	}

	public static int intSize(int v) {
		return longSize(v);
	}

	/** Size of a list or map count. */
	public static int lengthSize(int n) {
		return longSize(n);
	}

	public static int stringSize(String s) {
		if (s == null)
			return 1;
		int n = utf8(s).length;
		return longSize(n) + n;
	}

	public static int bytesSize(byte[] b) {
		return b == null ? 1 : longSize(b.length) + b.length;
	}

	// ---- writing ----

	public void writeByte(byte b) {
		room(1);
		buf[pos++] = b;
	}

	public void writeLong(long v) {
		long z = (v << 1) ^ (v >> 63);
		room(longSize(v));
		while ((z & ~0x7FL) != 0) {
			buf[pos++] = (byte) ((z & 0x7F) | 0x80);
			z >>>= 7;
		}
		buf[pos++] = (byte) z;
	}

	public void writeInt(int v) {
		writeLong(v);
	}

	/** Writes a list or map count. */
	public void writeLength(int n) {
		writeLong(n);
	}

	public void writeString(String s) {
		writeBytes(s == null ? null : utf8(s));
	}

	public void writeBytes(byte[] b) {
		if (b == null) {
			writeLong(-1);
			return;
		}
		writeLong(b.length);
		room(b.length);
		System.arraycopy(b, 0, buf, pos, b.length);
		pos += b.length;
	}

	// ---- reading ----

	public byte readByte() throws PackException {
		if (buf == null || pos >= buf.length)
			throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		return buf[pos++];
	}

	/** Reads a field-count byte. */
	public byte readCount() throws PackException {
		return readByte();
	}

	public long readLong() throws PackException {
		long z = 0;
		for (int shift = 0;; shift += 7) {
			byte b = readByte();
			if (shift == 63 && (b & 0xFE) != 0)
				throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
			z |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0)
				break;
		}
		return (z >>> 1) ^ -(z & 1);
	}

	/** Reads an integer; one outside the int range is a type mismatch. */
	public int readInt() throws PackException {
		long v = readLong();
		if ((int) v != v)
			throw new PackException(PackException.PACK_TYPEMATCH_ERROR, "PACK_TYPEMATCH_ERROR");
		return (int) v;
	}

	public String readString() throws PackException {
		byte[] b = readBytes();
		return b == null ? null : new String(b, StandardCharsets.UTF_8);
	}

	public byte[] readBytes() throws PackException {
		int n = readInt();
		if (n == -1)
			return null;
		if (n < -1 || n > buf.length - pos)
			throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
		byte[] b = new byte[n];
		System.arraycopy(buf, pos, b, 0, n);
		pos += n;
		return b;
	}

	/** Reads a type descriptor: the type code and, for a list or map, its element descriptors. */
	public Tag readTag() throws PackException {
		return readTag(0);
	}

	/** Skips one field: its descriptor and value. */
	public void skipField() throws PackException {
		skipValue(readTag(), 0);
	}

	public static boolean isType(byte actual, byte expected) {
		return actual == expected;
	}

	private Tag readTag(int depth) throws PackException {
		if (depth > MAX_DEPTH)
			throw new PackException(PackException.PACK_TYPEMATCH_ERROR, "PACK_TYPEMATCH_ERROR");
		byte t = readByte();
		switch (t) {
		case TYPE_INT:
		case TYPE_STRING:
		case TYPE_STRUCT:
		case TYPE_BYTES:
			return new Tag(t, null, null);
		case TYPE_LIST:
			return new Tag(t, null, readTag(depth + 1));
		case TYPE_MAP:
			Tag key = readTag(depth + 1);
			return new Tag(t, key, readTag(depth + 1));
		default:
			throw new PackException(PackException.PACK_TYPEMATCH_ERROR, "PACK_TYPEMATCH_ERROR");
		}
	}

	private void skipValue(Tag tag, int depth) throws PackException {
		if (depth > MAX_DEPTH)
			throw new PackException(PackException.PACK_TYPEMATCH_ERROR, "PACK_TYPEMATCH_ERROR");
		switch (tag.type) {
		case TYPE_INT:
			readLong();
			break;
		case TYPE_STRING:
		case TYPE_BYTES:
			readBytes();
			break;
		case TYPE_LIST:
		case TYPE_MAP: {
			int n = readInt();
			if (n < 0 || n > MAX_COUNT)
				throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
			for (int i = 0; i < n; i++) {
				if (tag.key != null)
					skipValue(tag.key, depth + 1);
				skipValue(tag.element, depth + 1);
			}
			break;
		}
		default: { // TYPE_STRUCT; readTag returns no other code
			int n = readCount();
			if (n < 0)
				throw new PackException(PackException.PACK_LENGTH_ERROR, "PACK_LENGTH_ERROR");
			for (int i = 0; i < n; i++)
				skipValue(readTag(depth + 1), depth + 1);
		}
		}
	}

	private void room(int n) {
		if (buf == null || n > buf.length - pos)
			throw new IndexOutOfBoundsException("ByteWriter: " + n + " bytes do not fit at "
					+ pos + " of " + (buf == null ? 0 : buf.length)
					+ "; size() and packData disagree");
	}

	private static byte[] utf8(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	// ---- the same operations under the names AccountLeftClient uses ----

	public void setOutBuffer(byte[] out) { setBuffer(out); }
	public void setInBuffer(byte[] in) { setInput(in); }
	public void putByte(byte b) { writeByte(b); }
	public void putInt(int v) { writeInt(v); }
	public void putLong(long v) { writeLong(v); }
	public byte readFieldCount() throws PackException { return readCount(); }
	public Tag readFieldType() throws PackException { return readTag(); }
	public static boolean typeMatches(byte actual, byte expected) { return isType(actual, expected); }

	// ---- and under the names NewsPortal uses ----

	public static int sizeOfInt(int v) { return intSize(v); }
	public static int sizeOfLong(long v) { return longSize(v); }
	public static int sizeOfString(String s) { return stringSize(s); }
	public Tag readField() throws PackException { return readTag(); }
	public static boolean matchType(byte actual, byte expected) { return isType(actual, expected); }
}
