/*
 * Holds one member record and converts it to and from the packer's tagged format. packData writes
 * all fourteen fields, each behind its type byte; size computes the byte count of that output;
 * unpackData reads the fields back in the same order. The three methods and names() must list the
 * fields in one order, since moving one field in only one of them shifts every later field on the
 * wire. Records that carry extra trailing fields are still accepted, because unknown fields after
 * the fourteenth are skipped.
 */
package com.belrebex.protocol.contacts;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * One member record (a person in one department) as ContactsClient.getUsersSegment lists it.
 * leaderUids: the uids of the person's report leaders, comma separated.
 *
 * <p>Wire form: a field-count byte (14), then each field as a type byte and its value in names()
 * order: uid(2), name(3), departmentId(2), mobile(3), email(3), title(3), sequence(2), sex(2), workPhone(3), shortNum(3), virtualCellPhone(3), virtualCode(3), pinyin(3), leaderUids(3). The first 3 are required; missing
 * later fields keep their defaults, fields past the last are skipped.
 */
public class User implements Packable {
	protected long uid_;
	protected String name_;
	protected long departmentId_;
	protected String mobile_;
	protected String email_;
	protected String title_;
	/**
	 * Unlike uid_ and departmentId_, which are longs, sequence_ and sex_ are ints and go through
	 * writeInt, readInt and intSize.
	 */
	protected int sequence_;
	protected int sex_;
	protected String workPhone_;
	protected String shortNum_;
	protected String virtualCellPhone_;
	protected String virtualCode_;
	protected String pinyin_;
	protected String leaderUids_;

	/** Field names in wire order; packData, size and unpackData keep this order. */
	public static ArrayList<String> names() {
		// The capacity of 14 matches the field count that packData writes first.
		ArrayList<String> list = new ArrayList<String>(14);
		list.add("uid");
		list.add("name");
		list.add("departmentId");
		list.add("mobile");
		list.add("email");
		list.add("title");
		list.add("sequence");
		list.add("sex");
		list.add("workPhone");
		list.add("shortNum");
		list.add("virtualCellPhone");
		list.add("virtualCode");
		list.add("pinyin");
		list.add("leaderUids");
		return list;
	}

	public long getUid() {
		return uid_;
	}

	public void setUid(long uid) {
		uid_ = uid;
	}

	public String getName() {
		return name_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public long getDepartmentId() {
		return departmentId_;
	}

	public void setDepartmentId(long departmentId) {
		departmentId_ = departmentId;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String mobile) {
		mobile_ = mobile;
	}

	public String getEmail() {
		return email_;
	}

	public void setEmail(String email) {
		email_ = email;
	}

	public String getTitle() {
		return title_;
	}

	public void setTitle(String title) {
		title_ = title;
	}

	public int getSequence() {
		return sequence_;
	}

	public void setSequence(int sequence) {
		sequence_ = sequence;
	}

	public int getSex() {
		return sex_;
	}

	public void setSex(int sex) {
		sex_ = sex;
	}

	public String getWorkPhone() {
		return workPhone_;
	}

	public void setWorkPhone(String workPhone) {
		workPhone_ = workPhone;
	}

	public String getShortNum() {
		return shortNum_;
	}

	public void setShortNum(String shortNum) {
		shortNum_ = shortNum;
	}

	public String getVirtualCellPhone() {
		return virtualCellPhone_;
	}

	public void setVirtualCellPhone(String virtualCellPhone) {
		virtualCellPhone_ = virtualCellPhone;
	}

	public String getVirtualCode() {
		return virtualCode_;
	}

	public void setVirtualCode(String virtualCode) {
		virtualCode_ = virtualCode;
	}

	public String getPinyin() {
		return pinyin_;
	}

	public void setPinyin(String pinyin) {
		pinyin_ = pinyin;
	}

	public String getLeaderUids() {
		return leaderUids_;
	}

	public void setLeaderUids(String leaderUids) {
		leaderUids_ = leaderUids;
	}

	@Override
	public void packData(ByteWriter __w) {
		// Tells the reader how many tagged fields follow, so it must equal the number of type and
		// value pairs written below. A field added here also needs a tag, a size term, a read step
		// and a names() entry.
		__w.writeByte((byte) 14);
		// Type byte 2 goes before each integer field, whether long or int, and 3 before each
		// string. unpackData checks these same bytes field by field.
		__w.writeByte((byte) 2);
		__w.writeLong(uid_);
		__w.writeByte((byte) 3);
		__w.writeString(name_);
		__w.writeByte((byte) 2);
		__w.writeLong(departmentId_);
		__w.writeByte((byte) 3);
		__w.writeString(mobile_);
		__w.writeByte((byte) 3);
		__w.writeString(email_);
		__w.writeByte((byte) 3);
		__w.writeString(title_);
		__w.writeByte((byte) 2);
		__w.writeInt(sequence_);
		__w.writeByte((byte) 2);
		__w.writeInt(sex_);
		__w.writeByte((byte) 3);
		__w.writeString(workPhone_);
		__w.writeByte((byte) 3);
		__w.writeString(shortNum_);
		__w.writeByte((byte) 3);
		__w.writeString(virtualCellPhone_);
		__w.writeByte((byte) 3);
		__w.writeString(virtualCode_);
		__w.writeByte((byte) 3);
		__w.writeString(pinyin_);
		__w.writeByte((byte) 3);
		__w.writeString(leaderUids_);
	}

	@Override
	public int size() {
		// Adds one byte for the count and, for each field, one type byte plus the value's encoded
		// size. For example, uid adds 1 + longSize(uid_) and name adds 1 + stringSize(name_). The
		// sum must match what packData writes, byte for byte.
		return 1 + 1 + ByteWriter.longSize(uid_) + 1 + ByteWriter.stringSize(name_) + 1 + ByteWriter.longSize(departmentId_) + 1 + ByteWriter.stringSize(mobile_) + 1 + ByteWriter.stringSize(email_) + 1 + ByteWriter.stringSize(title_) + 1 + ByteWriter.intSize(sequence_) + 1 + ByteWriter.intSize(sex_) + 1 + ByteWriter.stringSize(workPhone_) + 1 + ByteWriter.stringSize(shortNum_) + 1 + ByteWriter.stringSize(virtualCellPhone_) + 1 + ByteWriter.stringSize(virtualCode_) + 1 + ByteWriter.stringSize(pinyin_) + 1 + ByteWriter.stringSize(leaderUids_);
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		// The count the sender wrote decides which of the guarded reads below take place.
		byte __c = __r.readCount();
		// Fewer than three fields means uid, name or departmentId is absent. The record is then
		// rejected with code 3 before any field is read, so no field of this object changes.
		if (__c < 3) {
			throw new PackException(3, "PACK_LENGTH_ERROR");
		}
		// This guard always holds after the check above. Each later guard reads field k only when
		// the count exceeds k. With a count of 5, for example, uid through email are read, and
		// title onward keep whatever they held before.
		if (__c > 0) {
			// A tag of the wrong type aborts with code 5. Fields already read before that point
			// stay assigned, so a failed unpack can leave the object partly updated.
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			uid_ = __r.readLong();
		}
		if (__c > 1) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			name_ = __r.readString();
		}
		if (__c > 2) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			departmentId_ = __r.readLong();
		}
		if (__c > 3) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			mobile_ = __r.readString();
		}
		if (__c > 4) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			email_ = __r.readString();
		}
		if (__c > 5) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			title_ = __r.readString();
		}
		if (__c > 6) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			// Read with readInt to match the writeInt in packData; a longer read here would
			// misalign every later field.
			sequence_ = __r.readInt();
		}
		if (__c > 7) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 2)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			sex_ = __r.readInt();
		}
		if (__c > 8) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			workPhone_ = __r.readString();
		}
		if (__c > 9) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			shortNum_ = __r.readString();
		}
		if (__c > 10) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			virtualCellPhone_ = __r.readString();
		}
		if (__c > 11) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			virtualCode_ = __r.readString();
		}
		if (__c > 12) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			pinyin_ = __r.readString();
		}
		// leaderUids is the last field this class knows, so it is read only when the count reaches
		// 14.
		if (__c > 13) {
			if (!ByteWriter.isType(__r.readTag().type, (byte) 3)) {
				throw new PackException(5, "PACK_TYPEMATCH_ERROR");
			}
			leaderUids_ = __r.readString();
		}
		// Consumes fields a sender wrote beyond the fourteen known ones. A count of 16, for
		// example, skips two fields, so the reader ends after this record and the next value
		// starts in the right place.
		for (int i = 14; i < __c; ++i) {
			__r.skipField();
		}
	}
}
