package com.belrebex.protocol.emailshare;

/**
 * Mail to share, passed to EmailShareService.shareEmail.
 */
public class EmailInfo {
}
