/*
 * Holds one group-chat entry and converts it to and from its wire form. packData and size both
 * start from fields(), so the bytes written and the size reported always agree, and unpackData
 * reads the same four values back in the same order.
 */
package com.belrebex.protocol.groupstruct;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * A group chat the user is in, as the group service lists it: its id, name, type (0 normal, 5
 * internal) and organisation (0 for none).
 */
public class UserGroup implements Packable {
	protected long groupId_;
	protected String name_;
	protected int type_;
	protected long orgId_;

	public UserGroup() {
	}

	public UserGroup(long groupId, String name, int type, long orgId) {
		groupId_ = groupId;
		name_ = name;
		type_ = type;
		orgId_ = orgId;
	}

	public long getGroupId() {
		return groupId_;
	}

	public String getName() {
		return name_;
	}

	public int getType() {
		return type_;
	}

	public long getOrgId() {
		return orgId_;
	}

	/**
	 * This is the one place that fixes the wire order (groupId, name, type, orgId); unpackData
	 * must read in this same order.
	 */
	private FieldsBuilder fields() {
		return new FieldsBuilder().addLong(groupId_).addString(name_).addLong(type_).addLong(orgId_);
	}

	@Override
	public void packData(ByteWriter __w) {
		fields().writeTo(__w);
	}

	@Override
	public int size() {
		// Builds the whole encoding just to measure its length.
		return fields().build().length;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		FieldsReader f = new FieldsReader(__r, 4);
		groupId_ = f.readLong();
		name_ = f.readString();
		type_ = f.readInt();
		orgId_ = f.readLong();
		f.end();
	}
}
