/*
 * Holds an organisation's visit purposes and visit addresses as two record lists and packs them
 * purposes first. unpackData reads them back in that same order, creating each element through the
 * constructor it is given.
 */
package com.belrebex.protocol.visitsrvstruct;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * An organisation's visitor settings (VisitSrv.getVisitConf): the visit purposes and the visit
 * addresses it offers, in display order.
 */
public class VisitConf implements Packable {
	protected ArrayList<VisitPurpose> purposeList_ = new ArrayList<>();
	protected ArrayList<VisitAddress> addressList_ = new ArrayList<>();

	public ArrayList<VisitPurpose> getPurposeList() {
		return purposeList_;
	}

	public void setPurposeList(ArrayList<VisitPurpose> purposeList) {
		purposeList_ = purposeList;
	}

	public ArrayList<VisitAddress> getAddressList() {
		return addressList_;
	}

	public void setAddressList(ArrayList<VisitAddress> addressList) {
		addressList_ = addressList;
	}

	private FieldsBuilder fields() {
		return new FieldsBuilder().addStructList(purposeList_).addStructList(addressList_);
	}

	@Override
	public void packData(ByteWriter __w) {
		fields().writeTo(__w);
	}

	@Override
	public int size() {
		return fields().build().length;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		FieldsReader f = new FieldsReader(__r, 2);
		// Reading into a new list rather than the old one leaves a list the caller got from
		// getPurposeList, or passed to setPurposeList, unchanged.
		purposeList_ = new ArrayList<>();
		f.readStructList(purposeList_, VisitPurpose::new);
		// The addresses are handled the same way, and their list is read only after every purpose
		// has been read, matching the order fields() writes.
		addressList_ = new ArrayList<>();
		f.readStructList(addressList_, VisitAddress::new);
		f.end();
	}
}
