package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Part;

/**
 * Stand-in for the K-9 mail library's (not served) part of a message that is shown as its body:
 * plain text or HTML.
 */
public class Viewable {
    private final MimeBodyPart part;

    public Viewable(MimeBodyPart part) {
        this.part = part;
    }

    public Part getPart() {
        return part;
    }

    public boolean isHtml() {
        return "text/html".equalsIgnoreCase(part.getMimeType());
    }

    public String getText() {
        return part.getText();
    }
}
