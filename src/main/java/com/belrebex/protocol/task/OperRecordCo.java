/*
 * Holds one operation-log entry and converts it to and from its packed wire form. fields() lists
 * the four values in wire order; packData writes that list and size builds it to measure it, so
 * both follow any change there.
 */
package com.belrebex.protocol.task;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * One entry of a task's operation log (TaskSrv.getTaskDetail): who (uid, name) did what
 * (operType: 1 created, 2 owner changed, 3 members changed, 4 completed, ... as TaskLog names them) and when (ms).
 */
public class OperRecordCo implements Packable {
	protected String uid_;
	protected String name_;
	protected int operType_;
	protected long operTime_;

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid) {
		uid_ = uid;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public int getOperType() {
		return operType_;
	}

	public void setOperType(int operType) {
		operType_ = operType;
	}

	public long getOperTime() {
		return operTime_;
	}

	public void setOperTime(long operTime) {
		operTime_ = operTime;
	}

	/**
	 * Wire order is uid, name, operType, operTime; unpackData reads the same order, so the two
	 * must change together.
	 */
	private FieldsBuilder fields() {
		return new FieldsBuilder().addString(uid_).addString(name_).addLong(operType_).addLong(operTime_);
	}

	@Override
	public void packData(ByteWriter __w) {
		fields().writeTo(__w);
	}

	@Override
	public int size() {
		// Builds the full byte array only to take its length, so each call packs the record once
		// more.
		return fields().build().length;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// The 4 matches the number of values fields() writes.
		FieldsReader f = new FieldsReader(__r, 4);
		uid_ = f.readString();
		name_ = f.readString();
		operType_ = f.readInt();
		operTime_ = f.readLong();
		f.end();
	}
}
