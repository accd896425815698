package com.fsck.k9.mail;

/**
 * Stand-in for the K-9 mail library's (not served) MIME part: its type, its Content-ID (set for
 * parts shown inline, such as embedded images) and its disposition.
 */
public interface Part {
    String getMimeType();

    /** The Content-ID header without the angle brackets, or null. */
    String getContentId();

    /** The Content-Disposition type ("inline", "attachment"), or null. */
    String getDisposition();
}
