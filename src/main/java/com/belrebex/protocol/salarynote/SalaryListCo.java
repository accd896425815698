/*
 * Holds one row of an organisation's salary slip list and converts it to and from the packer's
 * wire form. A single fields() builder defines the encoding for both packData and size, and
 * unpackData must read the five fields back in the same order.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * One salary slip in an organisation's list (SalaryNote.list): its record id, title, pay month
 * ("yyyy-MM"), the time it was sent (ms) and whether the user has opened it.
 */
public class SalaryListCo implements Packable {
	protected long id_;
	protected String title_;
	protected String month_;
	protected long sendTime_;
	protected boolean read_;

	public long getId() {
		return id_;
	}

	public void setId(long id) {
		id_ = id;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String title) {
		title_ = title;
	}

	public String getMonth() {
		return month_;
	}

	public void setMonth(String month) {
		month_ = month;
	}

	public long getSendTime() {
		return sendTime_;
	}

	public void setSendTime(long sendTime) {
		sendTime_ = sendTime;
	}

	public boolean getRead() {
		return read_;
	}

	public void setRead(boolean read) {
		read_ = read;
	}

	/**
	 * Wire order is id, title, month, sendTime, read. Adding, removing or reordering a field here
	 * needs the same change in unpackData.
	 */
	private FieldsBuilder fields() {
		return new FieldsBuilder().addLong(id_).addString(title_).addString(month_).addLong(sendTime_).addBool(read_);
	}

	@Override
	public void packData(ByteWriter __w) {
		fields().writeTo(__w);
	}

	@Override
	public int size() {
		// Measures by building the full byte array, so each call encodes the record once.
		return fields().build().length;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// The 5 matches the five values that fields() adds.
		FieldsReader f = new FieldsReader(__r, 5);
		id_ = f.readLong();
		title_ = f.readString();
		month_ = f.readString();
		sendTime_ = f.readLong();
		read_ = f.readBool();
		f.end();
	}
}
