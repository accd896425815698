package com.belrebex.protocol.activity;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.FieldsBuilder;
import com.belrebex.base.component.aace.packer.FieldsReader;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * An activity (event) of the organisation (ActivitySrv): id, theme, registrations and their limit
 * (0 = none), the sponsor's name, the registration deadline and creation time (ms), status
 * (0 registering, 1 registration closed, 2 cancelled, 3 over) and type.
 */
public class ActivityCo implements Packable {
	protected long activityId_;
	protected String theme_;
	protected int registerCount_;
	protected int uplimitCount_;
	protected String sponsorName_;
	protected long regDeadline_;
	protected int status_;
	protected long typeId_;
	protected long createTime_;

	public long getActivityId() {
		return activityId_;
	}

	public void setActivityId(long activityId) {
		activityId_ = activityId;
	}

	public String getTheme() {
		return theme_;
	}

	public void setTheme(String theme) {
		theme_ = theme;
	}

	public int getRegisterCount() {
		return registerCount_;
	}

	public void setRegisterCount(int registerCount) {
		registerCount_ = registerCount;
	}

	public int getUplimitCount() {
		return uplimitCount_;
	}

	public void setUplimitCount(int uplimitCount) {
		uplimitCount_ = uplimitCount;
	}

	public String getSponsorName() {
		return sponsorName_;
	}

	public void setSponsorName(String sponsorName) {
		sponsorName_ = sponsorName;
	}

	public long getRegDeadline() {
		return regDeadline_;
	}

	public void setRegDeadline(long regDeadline) {
		regDeadline_ = regDeadline;
	}

	public int getStatus() {
		return status_;
	}

	public void setStatus(int status) {
		status_ = status;
	}

	public long getTypeId() {
		return typeId_;
	}

	public void setTypeId(long typeId) {
		typeId_ = typeId;
	}

	public long getCreateTime() {
		return createTime_;
	}

	public void setCreateTime(long createTime) {
		createTime_ = createTime;
	}

	private FieldsBuilder fields() {
		return new FieldsBuilder().addLong(activityId_).addString(theme_).addLong(registerCount_).addLong(uplimitCount_).addString(sponsorName_).addLong(regDeadline_).addLong(status_).addLong(typeId_).addLong(createTime_);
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
		FieldsReader f = new FieldsReader(__r, 9);
		activityId_ = f.readLong();
		theme_ = f.readString();
		registerCount_ = f.readInt();
		uplimitCount_ = f.readInt();
		sponsorName_ = f.readString();
		regDeadline_ = f.readLong();
		status_ = f.readInt();
		typeId_ = f.readLong();
		createTime_ = f.readLong();
		f.end();
	}
}
