package com.belrebex.mail.attachment;

import com.fsck.k9.mail.Part;

import java.util.List;

public class AttachmentGroup {

	public final String name;

	/**
	 * @param name 文件组的显示名称
	 * @param attachments 嵌入附件
	 */
	public AttachmentGroup(String title, String name, List<Part> attachments) {
		this.name = name;
	}
}
