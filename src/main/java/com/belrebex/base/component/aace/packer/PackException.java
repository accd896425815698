package com.belrebex.base.component.aace.packer;

/**
 * A body that {@link ByteWriter} or a {@link Packable} cannot decode. The code says why:
 * {@link #PACK_LENGTH_ERROR} (3) for a field count below what the reader needs, a count or length
 * out of range, or a body that ends too early; {@link #PACK_TYPEMATCH_ERROR} (5) for a type code
 * other than the one expected, an unknown type code, or an integer too large for the type read.
 */
public class PackException extends Exception {
	private static final long serialVersionUID = 1L;

	public static final int PACK_LENGTH_ERROR = 3;
	public static final int PACK_TYPEMATCH_ERROR = 5;

	private final int code;

	public PackException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
