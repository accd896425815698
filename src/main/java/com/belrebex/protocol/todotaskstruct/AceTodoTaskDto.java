package com.belrebex.protocol.todotaskstruct;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

/**
 * One to-do task of the user, as the "TodoTaskSrv" service answers it: its title and summary,
 * when it was sent (sponsorTime, as the service writes it), the page that handles it
 * (detailUrl), the icon of the business it belongs to and that business's type.
 * Wire: count 6, title(3), summary(3), sponsorTime(3), detailUrl(3), iconUrl(3), businessType(2).
 */
public class AceTodoTaskDto implements Packable {
	protected String title_ = "";
	protected String summary_ = "";
	protected String sponsorTime_ = "";
	protected String detailUrl_ = "";
	protected String iconUrl_ = "";
	protected int businessType_;

	public String getTitle() {
		return title_;
	}

	public void setTitle(String title) {
		title_ = title;
	}

	public String getSummary() {
		return summary_;
	}

	public void setSummary(String summary) {
		summary_ = summary;
	}

	public String getSponsorTime() {
		return sponsorTime_;
	}

	public void setSponsorTime(String sponsorTime) {
		sponsorTime_ = sponsorTime;
	}

	public String getDetailUrl() {
		return detailUrl_;
	}

	public void setDetailUrl(String detailUrl) {
		detailUrl_ = detailUrl;
	}

	public String getIconUrl() {
		return iconUrl_;
	}

	public void setIconUrl(String iconUrl) {
		iconUrl_ = iconUrl;
	}

	public int getBusinessType() {
		return businessType_;
	}

	public void setBusinessType(int businessType) {
		businessType_ = businessType;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 6);
		for (String s : new String[]{title_, summary_, sponsorTime_, detailUrl_, iconUrl_}) {
			__w.writeByte((byte) 3);
			__w.writeString(s);
		}
		__w.writeByte((byte) 2);
		__w.writeInt(businessType_);
	}

	@Override
	public int size() {
		int __siz = 1;
		for (String s : new String[]{title_, summary_, sponsorTime_, detailUrl_, iconUrl_})
			__siz += 1 + ByteWriter.stringSize(s);
		return __siz + 1 + ByteWriter.intSize(businessType_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 6)
			throw new PackException(3, "PACK_LENGTH_ERROR");
		title_ = readString(__r);
		summary_ = readString(__r);
		sponsorTime_ = readString(__r);
		detailUrl_ = readString(__r);
		iconUrl_ = readString(__r);
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		businessType_ = __r.readInt();
		for (int i = 6; i < __c; ++i) {
			__r.skipField();
		}
	}

	private static String readString(ByteWriter __r) throws PackException {
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		return __r.readString();
	}
}
