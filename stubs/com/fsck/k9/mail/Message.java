package com.fsck.k9.mail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the K-9 mail library's (not served) message: the headers the app reads and the
 * message's parts in order (a multipart/mixed body).
 */
public class Message implements Part {
    private String subject;
    private String from;
    private final List<String> to = new ArrayList<>();
    private final List<Part> parts = new ArrayList<>();

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<String> getRecipients() {
        return Collections.unmodifiableList(to);
    }

    public void addRecipient(String address) {
        to.add(address);
    }

    public List<Part> getParts() {
        return Collections.unmodifiableList(parts);
    }

    public void addPart(Part part) {
        parts.add(part);
    }

    @Override
    public String getMimeType() {
        // Fixed here whatever the parts are; in K-9 a message's type comes from its Content-Type
        // header.
        return "multipart/mixed";
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public String getDisposition() {
        return null;
    }
}
