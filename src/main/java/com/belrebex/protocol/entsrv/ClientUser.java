package com.belrebex.protocol.entsrv;

import com.belrebex.base.component.aace.packer.ByteWriter;
import com.belrebex.base.component.aace.packer.PackException;
import com.belrebex.base.component.aace.packer.Packable;

import java.util.ArrayList;

/**
 * One member record an admin adds, edits or reads through EntSrv (saveUser, delUserInfo,
 * getUserInfoDetail, listNoActivation): the person (uid, name, mobile) in one department of an
 * organisation, with the department the record was in before an edit (oldDeptId; equal to deptId
 * for a new record), the job title, the sequence (work number), mail, office and short numbers,
 * the virtual numbers, the permission string the admin chose and whether the member may log in.
 *
 * <p>Wire form: a field-count byte (16), then each field as a type byte and its value in names()
 * order: uid(3), userName(3), mobile(3), orgId(2), deptId(2), oldDeptId(2), deptName(3), title(3), sequence(2), email(3), workPhone(3), shortNum(3), virtualCellPhone(3), virtualCode(3), privilege(3), isallowlogin(2 bool). All are required; fields past the last are skipped.
 */
public class ClientUser implements Packable, java.io.Serializable {
	protected String uid_;
	protected String userName_;
	protected String mobile_;
	protected long orgId_;
	protected long deptId_;
	protected long oldDeptId_;
	protected String deptName_;
	protected String title_;
	protected int sequence_;
	protected String email_;
	protected String workPhone_;
	protected String shortNum_;
	protected String virtualCellPhone_;
	protected String virtualCode_;
	protected String privilege_;
	protected boolean isallowlogin_;

	/** Field names in wire order; packData, size and unpackData keep this same order. */
	public static ArrayList<String> names() {
		ArrayList<String> list = new ArrayList<String>(16);

		list.add("uid");
		list.add("userName");
		list.add("mobile");
		list.add("orgId");
		list.add("deptId");
		list.add("oldDeptId");
		list.add("deptName");
		list.add("title");
		list.add("sequence");
		list.add("email");
		list.add("workPhone");
		list.add("shortNum");
		list.add("virtualCellPhone");
		list.add("virtualCode");
		list.add("privilege");
		list.add("isallowlogin");

		return list;
	}

	public String getUid() {
		return uid_;
	}

	public void setUid(String uid) {
		uid_ = uid;
	}

	public String getUserName() {
		return userName_;
	}

	public void setUserName(String userName) {
		userName_ = userName;
	}

	public String getMobile() {
		return mobile_;
	}

	public void setMobile(String mobile) {
		mobile_ = mobile;
	}

	public long getOrgId() {
		return orgId_;
	}

	public void setOrgId(long orgId) {
		orgId_ = orgId;
	}

	public long getDeptId() {
		return deptId_;
	}

	public void setDeptId(long deptId) {
		deptId_ = deptId;
	}

	public long getOldDeptId() {
		return oldDeptId_;
	}

	public void setOldDeptId(long oldDeptId) {
		oldDeptId_ = oldDeptId;
	}

	public String getDeptName() {
		return deptName_;
	}

	public void setDeptName(String deptName) {
		deptName_ = deptName;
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

	public String getEmail() {
		return email_;
	}

	public void setEmail(String email) {
		email_ = email;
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

	public String getPrivilege() {
		return privilege_;
	}

	public void setPrivilege(String privilege) {
		privilege_ = privilege;
	}

	public boolean getIsallowlogin() {
		return isallowlogin_;
	}

	public void setIsallowlogin(boolean isallowlogin) {
		isallowlogin_ = isallowlogin;
	}

	@Override
	public void packData(ByteWriter __w) {
		__w.writeByte((byte) 16);

		__w.writeByte((byte) 3);
		__w.writeString(uid_);

		__w.writeByte((byte) 3);
		__w.writeString(userName_);

		__w.writeByte((byte) 3);
		__w.writeString(mobile_);

		__w.writeByte((byte) 2);
		__w.writeLong(orgId_);

		__w.writeByte((byte) 2);
		__w.writeLong(deptId_);

		__w.writeByte((byte) 2);
		__w.writeLong(oldDeptId_);

		__w.writeByte((byte) 3);
		__w.writeString(deptName_);

		__w.writeByte((byte) 3);
		__w.writeString(title_);

		__w.writeByte((byte) 2);
		__w.writeLong(sequence_);

		__w.writeByte((byte) 3);
		__w.writeString(email_);

		__w.writeByte((byte) 3);
		__w.writeString(workPhone_);

		__w.writeByte((byte) 3);
		__w.writeString(shortNum_);

		__w.writeByte((byte) 3);
		__w.writeString(virtualCellPhone_);

		__w.writeByte((byte) 3);
		__w.writeString(virtualCode_);

		__w.writeByte((byte) 3);
		__w.writeString(privilege_);

		__w.writeByte((byte) 2);
		__w.writeInt(isallowlogin_ ? 1 : 0);
	}

	@Override
	public int size() {
		int __s = 1;
		__s += 1 + ByteWriter.stringSize(uid_);
		__s += 1 + ByteWriter.stringSize(userName_);
		__s += 1 + ByteWriter.stringSize(mobile_);
		__s += 1 + ByteWriter.longSize(orgId_);
		__s += 1 + ByteWriter.longSize(deptId_);
		__s += 1 + ByteWriter.longSize(oldDeptId_);
		__s += 1 + ByteWriter.stringSize(deptName_);
		__s += 1 + ByteWriter.stringSize(title_);
		__s += 1 + ByteWriter.longSize(sequence_);
		__s += 1 + ByteWriter.stringSize(email_);
		__s += 1 + ByteWriter.stringSize(workPhone_);
		__s += 1 + ByteWriter.stringSize(shortNum_);
		__s += 1 + ByteWriter.stringSize(virtualCellPhone_);
		__s += 1 + ByteWriter.stringSize(virtualCode_);
		__s += 1 + ByteWriter.stringSize(privilege_);
		__s += 1 + ByteWriter.intSize(isallowlogin_ ? 1 : 0);
		return __s;
	}

	@Override
	public void unpackData(ByteWriter __r) throws PackException {
		byte __c = __r.readCount();
		if (__c < 16)
			throw new PackException(3, "PACK_LENGTH_ERROR");

		// field: uid
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		uid_ = __r.readString();

		// field: userName
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		userName_ = __r.readString();

		// field: mobile
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		mobile_ = __r.readString();

		// field: orgId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		orgId_ = __r.readLong();

		// field: deptId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		deptId_ = __r.readLong();

		// field: oldDeptId
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		oldDeptId_ = __r.readLong();

		// field: deptName
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		deptName_ = __r.readString();

		// field: title
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		title_ = __r.readString();

		// field: sequence
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		sequence_ = __r.readInt();

		// field: email
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		email_ = __r.readString();

		// field: workPhone
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		workPhone_ = __r.readString();

		// field: shortNum
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		shortNum_ = __r.readString();

		// field: virtualCellPhone
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		virtualCellPhone_ = __r.readString();

		// field: virtualCode
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		virtualCode_ = __r.readString();

		// field: privilege
		if (!ByteWriter.isType(__r.readTag().type, (byte) 3))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		privilege_ = __r.readString();

		// field: isallowlogin
		if (!ByteWriter.isType(__r.readTag().type, (byte) 2))
			throw new PackException(5, "PACK_TYPEMATCH_ERROR");
		isallowlogin_ = __r.readLong() != 0;

		for (int i = 16; i < __c; ++i)
			__r.skipField();
	}
}
