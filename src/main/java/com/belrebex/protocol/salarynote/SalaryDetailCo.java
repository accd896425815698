/*
 * Holds one salary slip in full and converts it to and from the packer's wire form. fields() fixes
 * the field order for both packData and size, and unpackData reads the same five fields back in
 * that order.
 */
package com.belrebex.protocol.salarynote;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * One salary slip in full (SalaryNote.getDetail): id, title, pay month, net pay and its lines
 * ("名称:金额", in the order the organisation sent them).
 */
public class SalaryDetailCo implements Packable {
	protected long id_;
	protected String title_;
	protected String month_;
	protected String realPay_;
	/**
	 * Starts empty, so getItems on a new instance returns an empty list rather than null;
	 * unpackData replaces it with the list it reads.
	 */
	protected ArrayList<String> items_ = new ArrayList<>();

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

	public String getRealPay() {
		return realPay_;
	}

	public void setRealPay(String realPay) {
		realPay_ = realPay;
	}

	public ArrayList<String> getItems() {
		return items_;
	}

	public void setItems(ArrayList<String> items) {
		items_ = items;
	}

	/**
	 * Wire order is id, title, month, realPay, items, and the reads in unpackData must follow it.
	 */
	private FieldsBuilder fields() {
		return new FieldsBuilder().addLong(id_).addString(title_).addString(month_).addString(realPay_)
				.addStringList(items_);
	}

	@Override
	public void packData(ByteWriter __w) {
		fields().writeTo(__w);
	}

	@Override
	public int size() {
		// Builds the whole encoding just to measure it, so the length always follows whatever
		// fields() adds.
		return fields().build().length;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// 5 is the number of fields that fields() adds; change both together.
		FieldsReader f = new FieldsReader(__r, 5);
		id_ = f.readLong();
		title_ = f.readString();
		month_ = f.readString();
		realPay_ = f.readString();
		items_ = f.readStringList();
		f.end();
	}
}
