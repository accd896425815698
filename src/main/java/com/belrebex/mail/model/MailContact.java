/*
 * Holds one mail contact's id, uid, name, email, mobile and remark behind the IMailContact
 * interface. The mobile and remark setters turn null into an empty string. A copy made through
 * setIMailContact or the copy constructor therefore never holds null in those two fields, while
 * the all-fields constructor assigns directly and keeps any nulls.
 */
package com.belrebex.mail.model;

import com.belrebex.router.model.IMailContact;

public class MailContact implements IMailContact {

	private long   id;
	private String uid;
	private String name;   // 昵称
	private String email;  // 邮箱地址
	private String mobile; // 手机号
	private String remark; // 备注

	public MailContact() {

	}

	public MailContact(long id, String uid, String name, String email, String mobile, String remark) {
		this.id = id;
		this.uid = uid;
		this.name = name;
		this.email = email;
		this.mobile = mobile;
		this.remark = remark;
	}

	public MailContact(IMailContact iMailContact) {
		setIMailContact(iMailContact);
	}

	@Override
	public String getEmail() {
		return email;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public String getMobile() {
		return mobile;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getRemark() {
		return remark;
	}

	@Override
	public String getUid() {
		return uid;
	}

	@Override
	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	public void setIMailContact(IMailContact iMailContact) {
		// Copies through the setters so their null rules apply; a null source throws
		// NullPointerException at the first getter call, before any field changes.
		setId(iMailContact.getId());
		setUid(iMailContact.getUid());
		setName(iMailContact.getName());
		setEmail(iMailContact.getEmail());
		setRemark(iMailContact.getRemark());
		setMobile(iMailContact.getMobile());
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	@Override
	public void setMobile(String mobile) {
		if (mobile == null) {
			mobile = "";
		}
		this.mobile = mobile;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setRemark(String remark) {
		if (remark == null) {
			remark = "";
		}
		this.remark = remark;
	}

	@Override
	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public String toString() {
		// The labels differ from the field names: mobile prints as phone and remark as remarks,
		// and id and uid are left out.
		return "MailContacts{" + "name='" + name + '\'' + ", email='" + email + '\'' + ", phone='" + mobile + '\''
				+ ", remarks='" + remark + '\'' + '}';
	}
}
