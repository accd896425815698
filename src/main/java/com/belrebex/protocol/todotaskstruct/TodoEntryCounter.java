/*
 * Holds one open to-do count record and converts it to and from the tagged wire form: a count
 * byte, then a type tag before each field's value. packData writes fields in a fixed order, size()
 * must add up exactly those bytes, and unpackData reads them back in the same order.
 */
package com.belrebex.protocol.todotaskstruct;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * How many open to-dos the user has of one business type, as "TodoTaskSrv" answers it.
 * Wire: count 3, businessType(2), businessTypeName(3), todoCnt(2).
 */
public class TodoEntryCounter implements Packable {
	protected int businessType_;
	protected String businessTypeName_ = "";
	protected int todoCnt_;

	public int getBusinessType() {
		return businessType_;
	}

	public void setBusinessType(int businessType) {
		businessType_ = businessType;
	}

	public String getBusinessTypeName() {
		return businessTypeName_;
	}

	public void setBusinessTypeName(String businessTypeName) {
		businessTypeName_ = businessTypeName;
	}

	public int getTodoCnt() {
		return todoCnt_;
	}

	public void setTodoCnt(int todoCnt) {
		todoCnt_ = todoCnt;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 3);
		__w.writeByte((byte) 2);
		__w.writeInt(businessType_);
		__w.writeByte((byte) 3);
		__w.writeString(businessTypeName_);
		__w.writeByte((byte) 2);
		__w.writeInt(todoCnt_);
	}

	@Override
	public int size() {
		// Each 1 is the count byte or a field's tag byte, so this sum must change with packData.
		return 1 + 1 + ByteWriter.intSize(businessType_) + 1 + ByteWriter.stringSize(businessTypeName_)
				+ 1 + ByteWriter.intSize(todoCnt_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		// Fewer than three fields cannot fill this record, so decoding stops with length error 3.
		if (__c < 3)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		businessType_ = __r.readInt();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		businessTypeName_ = __r.readString();
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		todoCnt_ = __r.readInt();
		// Fields after the third are skipped; with a count of 5, two are skipped, and the reader
		// ends past this record.
		for (int i = 3; i < __c; ++i) {
			__r.skipField();
		}
	}
}
