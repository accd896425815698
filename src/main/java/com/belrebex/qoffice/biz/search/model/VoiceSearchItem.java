/*
 * Wraps one voice-search hit. Each constructor fills exactly one of contact, rolodex, schedule or
 * funciton and leaves the rest null. The adapters test which field is non-null to choose what to
 * render.
 */
package com.belrebex.qoffice.biz.search.model;

import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.function.model.FunctionDetail;
import com.belrebex.qoffice.biz.rolodex.model.RolodexVo;
import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

/**
 * 语音搜索Item类
 */
public class VoiceSearchItem {
	/**
	 * The fields are public and mutable, so a caller can set several; ContactItemAdapter then
	 * prefers contact.
	 */
	public UserVo contact;
	public RolodexVo rolodex;
	public WorkbenchDetailVo schedule;
	public FunctionDetail funciton;

	public VoiceSearchItem(UserVo contact) {
		this.contact = contact;
	}

	public VoiceSearchItem(RolodexVo rolodex) {
		this.rolodex = rolodex;
	}

	public VoiceSearchItem(FunctionDetail funciton) {
		this.funciton = funciton;
	}

	public VoiceSearchItem(WorkbenchDetailVo schedule) {
		this.schedule = schedule;
	}
}
