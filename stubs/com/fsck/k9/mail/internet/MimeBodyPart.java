package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Part;

/**
 * Stand-in for the K-9 mail library's (not served) leaf MIME part: a type, a text or file name,
 * and the Content-ID / Content-Disposition headers.
 */
public class MimeBodyPart implements Part {
    private final String mimeType;
    private final String text;
    private String contentId;
    private String disposition;
    private String fileName;

    public MimeBodyPart(String mimeType, String text) {
        this.mimeType = mimeType;
        this.text = text;
    }

    /** The text of a text/* part ("" for other parts). */
    public String getText() {
        return text == null ? "" : text;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    @Override
    public String getDisposition() {
        return disposition;
    }

    public void setDisposition(String disposition) {
        this.disposition = disposition;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
