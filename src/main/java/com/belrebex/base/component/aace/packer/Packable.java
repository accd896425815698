package com.belrebex.base.component.aace.packer;

/**
 * A record that travels as a struct (type code 6) in an AACE body: its own field-count byte, then
 * each field as a type descriptor and a value (see {@link ByteWriter}).
 */
public interface Packable {
	/** Writes the record; exactly {@link #size()} bytes. */
	void packData(ByteWriter writer);

	/** The number of bytes {@link #packData} writes. */
	int size();

	/** Reads a record written by {@code packData}, skipping fields past those it knows. */
	void unpackData(ByteWriter reader) throws PackException;
}
