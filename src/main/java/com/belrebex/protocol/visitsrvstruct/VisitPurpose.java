/*
 * Holds a visit purpose id and text and packs them in that order. fields() fixes the order for
 * packData and size, and unpackData must read the long before the string to match it.
 */
package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * A visit purpose an organisation offers its visitors: its id and text.
 */
public class VisitPurpose implements Packable {
	protected long purposeId_;
	protected String purpose_;

	public long getPurposeId() {
		return purposeId_;
	}

	public void setPurposeId(long purposeId) {
		purposeId_ = purposeId;
	}

	public String getPurpose() {
		return purpose_;
	}

	public void setPurpose(String purpose) {
		purpose_ = purpose;
	}

	private FieldsBuilder fields() {
		return new FieldsBuilder().addLong(purposeId_).addString(purpose_);
	}

	@Override
	public void packData(ByteWriter __w) {
		fields().writeTo(__w);
	}

	@Override
	public int size() {
		// Builds the whole encoding only to count its bytes, so it agrees with packData only while
		// no setter runs in between.
		return fields().build().length;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		FieldsReader f = new FieldsReader(__r, 2);
		purposeId_ = f.readLong();
		purpose_ = f.readString();
		f.end();
	}
}
