package com.fsck.k9.mail.internet;

import com.fsck.k9.mail.Message;
import com.fsck.k9.mail.MessagingException;
import com.fsck.k9.mail.Part;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the K-9 mail library's (not served) splitting of a message into what is shown as
 * its body and the other parts.
 */
public final class MessageExtractor {
    private MessageExtractor() {
    }

    /**
     * The text/plain and text/html parts not marked as attachments, in order; every other part is
     * added to {@code outParts}.
     */
    public static List<Viewable> getViewables(Part part, List<Part> outParts) throws MessagingException {
        if (part == null) {
            throw new MessagingException("no message");
        }
        List<Viewable> viewables = new ArrayList<>();
        List<Part> parts = new ArrayList<>();
        if (part instanceof Message) {
            parts.addAll(((Message) part).getParts());
        } else {
            parts.add(part);
        }
        for (Part p : parts) {
            String type = p.getMimeType() == null ? "" : p.getMimeType().toLowerCase();
            boolean text = type.equals("text/plain") || type.equals("text/html");
            if (text && p instanceof MimeBodyPart && !"attachment".equalsIgnoreCase(p.getDisposition())) {
                viewables.add(new Viewable((MimeBodyPart) p));
            } else {
                outParts.add(p);
            }
        }
        return viewables;
    }
}
