/*
 * Holds one mail template's id, uid, name, content and remark behind IMailTemplate. The content
 * and remark setters store an empty string in place of null. The five-argument constructor assigns
 * fields directly and can keep nulls, while the copy constructor goes through setIMailTemplate and
 * the setters.
 */
package com.belrebex.mail.model;

import com.belrebex.router.model.IMailTemplate;

public class MailTemplate implements IMailTemplate {
	private long   id;
	private String uid;
	private String name;
	private String content;
	private String remark;
	public MailTemplate(){
	}

	public MailTemplate(long id, String uid, String name, String content, String remark) {
		this.id = id;
		this.uid = uid;
		this.name = name;
		this.content = content;
		this.remark = remark;
	}

	public MailTemplate(IMailTemplate iTemplate) {
		setIMailTemplate(iTemplate);
	}

	@Override
	public String getContent() {
		return content;
	}

	@Override
	public long getId() {
		return id;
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
	public void setContent(String content) {
		if (content == null) {
			content = "";
		}
		this.content = content;
	}

	@Override
	public void setIMailTemplate(IMailTemplate iMailTemplate) {
		// A null iMailTemplate throws NullPointerException before any field changes.
		setId(iMailTemplate.getId());
		setUid(iMailTemplate.getUid());
		setName(iMailTemplate.getName());
		setContent(iMailTemplate.getContent());
		setRemark(iMailTemplate.getRemark());
	}

	@Override
	public void setId(long id) {
		this.id = id;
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
		// Id and uid are left out, and the labels name the fields templateName, templateContent
		// and templateRemarks.
		return "MailTemplate{" + "templateName='" + name + '\'' + ", templateContent='" + content + '\''
				+ ", templateRemarks='" + remark + '\'' + '}';
	}
}
