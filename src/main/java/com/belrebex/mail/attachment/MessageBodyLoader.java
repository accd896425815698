/*
 * Extracts a message's viewables and parts once and keeps both, so the body text and the
 * attachment count come from the same extraction. Each public method first calls loadViewables,
 * which does nothing after the first success.
 */
package com.belrebex.mail.attachment;

import android.content.Context;
import android.text.TextUtils;

import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;
import com.fsck.k9.mail.internet.MessageExtractor;
import com.fsck.k9.mail.internet.MimeBodyPart;
import com.fsck.k9.mail.internet.Viewable;

import java.util.ArrayList;
import java.util.List;

/**
 * 只提取一次邮件的{@link Viewable}和部分，供正文内容和附件计数重复使用
 */
class MessageBodyLoader {
	private final Context context;
	private final Message message;
	private List<Viewable> viewables;
	private List<Part> parts;

	public MessageBodyLoader(Context context, Message message) {
		this.context = context;
		this.message = message;
	}

	private void loadViewables() throws MessagingException {
		if (viewables == null) {
			// A fresh list is made on each attempt, so if extraction throws, viewables stays null
			// and the next call starts again from an empty list.
			parts = new ArrayList<Part>();
			viewables = MessageExtractor.getViewables(message, parts);
		}
	}

	/**
	 * 统计作为附件的部分
	 */
	public int countAttachments() throws MessagingException {
		loadViewables();

		int count = 0;
		for (Part part : parts) {
			// Only MIME parts without a Content-ID count: three such parts where one has a
			// Content-ID give 2.
			if ((part instanceof MimeBodyPart) && TextUtils.isEmpty(part.getContentId())) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 返回邮件正文的内容
	 */
	public String getBodyText() throws MessagingException {
		loadViewables();
		return ViewableTextBuilder.buildText(context, viewables);
	}
}
