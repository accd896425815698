/*
 * Holds a visit address id and text and packs them in that order. fields() fixes the order for
 * packData and size, and unpackData reads the long and then the string to match it.
 */
package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * A visit address of an organisation: its id and text.
 */
public class VisitAddress implements Packable {
	protected long addressId_;
	protected String address_;

	public long getAddressId() {
		return addressId_;
	}

	public void setAddressId(long addressId) {
		addressId_ = addressId;
	}

	public String getAddress() {
		return address_;
	}

	public void setAddress(String address) {
		address_ = address;
	}

	private FieldsBuilder fields() {
		return new FieldsBuilder().addLong(addressId_).addString(address_);
	}

	@Override
	public void packData(ByteWriter __w) {
		fields().writeTo(__w);
	}

	@Override
	public int size() {
		// Builds the whole encoding only to count its bytes, so the result agrees with packData
		// only while no setter runs between the two calls.
		return fields().build().length;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		FieldsReader f = new FieldsReader(__r, 2);
		addressId_ = f.readLong();
		address_ = f.readString();
		f.end();
	}
}
